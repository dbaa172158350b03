/*
 * Shows the privacy policy from a bundled HTML asset in a WebView with a bold custom font on the
 * title, plus a banner ad when online. Settings are loaded before the ad code runs because the
 * fallback banner reads its unit key from them.
 */
package com.elreza.sadvideostatus.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.SettingValue;
import com.elreza.sadvideostatus.Utils.UtilsFile;

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

    WebView webView;
    Typeface tface;
    TextView title;
    RelativeLayout btnBack;
    ProgressBar progress;
    Context con;
    SettingValue settingValue;
    RelativeLayout layoutAdv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        con = PrivacyPolicyActivity.this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);
        btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        layoutAdv = (RelativeLayout) findViewById(R.id.layoutAdv);
        webView = (WebView) findViewById(R.id.webview1);
        progress = (ProgressBar) findViewById(R.id.progressSocial);
        title = (TextView) findViewById(R.id.title);
        // Loads the typeface from the assets folder; createFromAsset throws if that font file is
        // absent.
        tface = Typeface.createFromAsset(getAssets(), "fonts/bold_font_29.ttf");
        title.setTypeface(tface);
        // A transparent background lets the layout background show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The android_asset path maps to the assets folder packaged in the app, so the page needs
        // no network.
        webView.loadUrl("file:///android_asset/privacypolicy.html");
        // Without a connection the ad container stays as the layout defines it. Otherwise a
        // com.facebook.ads banner is tried first, and its onError clears the container and loads a
        // Google Mobile Ads smart banner with SettingValue.bannerAdvKey instead, so at most one
        // banner is shown.
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();
            final AdView adView = new AdView(this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(PrivacyPolicyActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(SettingValue.bannerAdvKey);
                    layoutAdv.addView(adView);
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        }
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // The back button behaves like the system back key, which finishes this activity.
                onBackPressed();
                break;
        }
    }
}
