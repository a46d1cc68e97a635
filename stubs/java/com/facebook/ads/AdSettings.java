// Stand-in for Facebook Audience Network (an ad service, not rebuilt). There is no ad server: every
// load reports no fill unless a test turns fill on here. Nothing in the app calls this.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {

    static boolean testFill;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
