/*
 * Collects app-wide static state and helpers: ad unit ids, the category and token sent with API
 * calls, a network check, a shared Volley request queue, and interstitial ad loading and display.
 * loadGoogleAdvertisment and loadFacebookAdvertisment each create an interstitial that reloads
 * itself after being closed, and ShowAdvertisment shows one of them on every second call. The
 * Google loader also stores the context that both close listeners reuse, so it must run before the
 * Facebook ad is closed.
 */
package com.elreza.sadvideostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class UtilsFile {
    //Google Ads
    public static String GoogleBanner = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String GoogleInterstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String GoogleReward = "YOUR_ADMOB_REWARDED_UNIT_ID";

    //facebook
    public static String FbLargeBanner = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FbBanner = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FbInterstitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    public static String AppId="95";
    /**
     * Sent as secure_token_key with the video list requests.
     */
    public static String token="";

    public static boolean isfromnotification=false;
    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true as soon as one reports
     * connected; false only when all three are missing or disconnected.
     */
    public static boolean hasConnection(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Same name as SettingValue's file, so the AdvFlag counter is stored in the same preferences
     * as the settings.
     */
    public static final String SettingsSharedName = "VIDEOSTATUS";
    public static SharedPreferences Preference;
    public static SharedPreferences.Editor editor;
    public static String appFolder="SadVideoStatus";
    /**
     * Sent as category_name by the list fragments.
     */
    public static String category ="Sad";

    public static void createPref(Context con) {
        Preference = con.getSharedPreferences(SettingsSharedName, Context.MODE_PRIVATE);
        editor = Preference.edit();
    }

    public static void ShowAdvertisment(Context con){
        // Opened on each call so Preference and editor are set before they are read below.
        createPref(con);
        // AdvFlag counts calls starting from 1: a stored 1 becomes 2 with no ad, and a stored 2
        // resets to 1 and shows an ad, so every second call shows one.
        int i=Preference.getInt("AdvFlag",1);
        if(i==2){
            editor.putInt("AdvFlag",1);
            editor.commit();
            // The Facebook ad is used when loaded, otherwise the Google interstitial is shown
            // without a load check here; both loaders must have run before this, since these two
            // fields are only assigned there.
            if(interstitialAd.isAdLoaded()){
                interstitialAd.show();
            }else{
                mInterstitialAd.show();
            }

        }else{
            editor.putInt("AdvFlag",i+1);
            editor.commit();
        }
    }

    //Google Adv
    public static AdRequest adRequest;
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static RewardedVideoAd mRewardedVideoAd;

    public static void loadGoogleAdvertisment(final Context con){
        // Saved first so the close listeners of both ad types can rebuild their ads with this
        // context.
        UtilsFile.con=con;
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(con);
        mInterstitialAd.setAdUnitId(UtilsFile.GoogleInterstitial);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Builds and loads a fresh interstitial once the current one is closed.
                loadGoogleAdvertisment(UtilsFile.con);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {

            }
        });
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Context stored by loadGoogleAdvertisment and reused by both ad reload listeners.
     */
    public static Context con;

    /**
     * One request queue for the whole app, so its worker threads are started once and not again
     * for each request.
     */
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context con) {
        if (requestQueue == null) {
            // Built on the application context, so the queue does not keep the first activity that
            // asks for it alive.
            requestQueue = Volley.newRequestQueue(con.getApplicationContext());
        }
        return requestQueue;
    }


    //Facebook Adv
    public static InterstitialAd interstitialAd;

    public static void loadFacebookAdvertisment(final Context con){
        // Each call replaces interstitialAd with a new ad that starts loading at the end of this
        // method.
        interstitialAd = new InterstitialAd(con, UtilsFile.FbInterstitial);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads with the context saved by loadGoogleAdvertisment, not the con argument
                // given to this method.
                loadFacebookAdvertisment(UtilsFile.con);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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
        interstitialAd.loadAd();
    }
}
