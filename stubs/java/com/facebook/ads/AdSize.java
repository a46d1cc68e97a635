// Stand-in for Facebook Audience Network's AdSize (an ad service, not rebuilt): only what the app calls.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
