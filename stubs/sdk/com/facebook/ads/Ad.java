// Stand-in for Facebook Audience Network's Ad (not served here): an ad that a listener hears about.
package com.facebook.ads;

public interface Ad {
}
