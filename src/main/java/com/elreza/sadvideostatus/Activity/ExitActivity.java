/*
 * Shows an exit screen with a three-column grid supplied by AdvListAdapter and, when online, a
 * Facebook banner that falls back to AdMob if it fails. The back key is swallowed, so the screen
 * closes only through its click handlers: cancel to stay, exit to quit, or rate to open the store.
 */
package com.elreza.sadvideostatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.elreza.sadvideostatus.Adapter.AdvListAdapter;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.SettingValue;
import com.elreza.sadvideostatus.Utils.UtilsFile;

public class ExitActivity extends AppCompatActivity {

    Context con;
    RecyclerView listAdv;
    RelativeLayout layoutAdv;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        con=this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);
        listAdv=(RecyclerView)findViewById(R.id.listAdv);
        layoutAdv=(RelativeLayout) findViewById(R.id.layoutAdv);
        // Three items per row.
        GridLayoutManager manager=new GridLayoutManager(con,3);
        listAdv.setLayoutManager(manager);
        listAdv.setItemAnimator(new DefaultItemAnimator());
        listAdv.setAdapter(new AdvListAdapter(con));
        // The ad container is made visible only with a connection; offline, no banner is requested
        // and its visibility is left unchanged.
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();
            AdView adView = new AdView(this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_90);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ExitActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(SettingValue.bannerAdvKey);
                    layoutAdv.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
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
    }

    /**
     * Empty, so the back key does nothing here; the screen closes only through cancelClick or
     * exitClick.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Public with a single View parameter, the signature an android:onClick handler needs;
     * finishes only this screen.
     */
    public void cancelClick(View view) {
        finish();
    }

    public void exitClick(View view) {
        // Finishes this activity and those below it in the same task with the same affinity,
        // closing the app's stack.
        finishAffinity();
    }

    /**
     * Opens the store page for the fixed package id through the market scheme.
     */
    public void rateusClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=com.elreza.sadvideostatus")));
    }
}
