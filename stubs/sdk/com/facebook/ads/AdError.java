// Stand-in for Facebook Audience Network's AdError (not served here): why an ad failed.
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();
}
