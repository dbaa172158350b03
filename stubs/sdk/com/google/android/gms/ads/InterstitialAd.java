// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served here). No ad can
// be fetched, so none is ever loaded and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
