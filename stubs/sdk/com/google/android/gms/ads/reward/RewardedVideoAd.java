// Stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads is not served here); the app
// only declares a field of this type.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
