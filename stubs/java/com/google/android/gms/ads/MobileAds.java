// Stand-in for the Google Mobile Ads SDK's MobileAds (an ad service, not rebuilt). There is no ad
// server: every load reports no fill unless a test turns fill on here. Nothing in the app calls
// setTestFill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    static boolean testFill;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /**
     * Only posts completion, where the real SDK initializes first.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
