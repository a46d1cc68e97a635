/*
 * Shows a splash screen for a three-second countdown while a Facebook interstitial and an AdMob
 * interstitial load in parallel. When the countdown finishes, timerDone shows the Facebook ad if
 * it is usable, otherwise the AdMob ad if loaded, otherwise goes straight to MainActivity. Closing
 * either ad calls closeAd, which opens MainActivity with a fade and finishes this screen. Startup
 * also initializes MobileAds and logs the advertising ID from a background thread.
 */
package com.bradetro.keyboard.peacock.theme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bradetro.keyboard.peacock.theme.R;
import com.bradetro.keyboard.peacock.theme.util.CountTimer;
import com.bradetro.keyboard.peacock.theme.util.CountTimerCallBack;
import com.bradetro.keyboard.peacock.theme.util.ThreadUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gyf.immersionbar.ImmersionBar;

public class SplashActivity extends AppCompatActivity implements CountTimerCallBack {


    /**
     * Created and loaded in interstitialAd; shown only as the fallback when the Facebook ad is not
     * ready at the end of the countdown.
     */
    private InterstitialAd mAdmobInterstitial;// admob插屏


    /**
     * Preferred ad in timerDone, and destroyed in onDestroy.
     */
    private com.facebook.ads.InterstitialAd mFbInterstitial;//fb插屏


    /**
     * Its finish, delivered through timerDone, decides which ad is shown or whether to skip
     * straight to MainActivity.
     */
    private CountTimer countTimer;//倒计时


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();


        //admob初始化
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // Nothing waits on this callback; both ad loads below start right after initialize
            // returns.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //gaid获取
        ThreadUtils.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                // Stays null if the lookup throws, so nothing is logged. getAdvertisingIdInfo
                // blocks and must not run on the main thread, so it runs on a child thread.
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (adInfo != null) {
                    Log.e("AAID", adInfo.getId());
                }
            }
        });


        //初始化fb插屏
        initFbInterstitial();
        //初始化admob插屏
        interstitialAd();
        //初始化倒计时
        initCountTimer();
    }


    /**
     * 初始化fb插屏
     */
    private void initFbInterstitial() {
        mFbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");  //广告id
        //设置监听
        mFbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("fb", "fb displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("fb", "fb dismissed");

                // Dismissing the ad is the only way the Facebook path reaches MainActivity; load
                // errors only log, and timerDone then falls back to AdMob.
                closeAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "fb加载失败" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("fb", "fb加载完成");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("fb", "fb被点击");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("fb", "fb impression logged");
            }
        });

        //loadad
        mFbInterstitial.loadAd();
    }


    /**
     * 初始化admob插屏
     */
    private void interstitialAd() {

        mAdmobInterstitial = new InterstitialAd(this);

        mAdmobInterstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        // Loading is asynchronous, and isLoaded is checked only once, when the countdown ends, so
        // an ad that finishes loading later is never shown.
        mAdmobInterstitial.loadAd(new AdRequest.Builder().build());

        mAdmobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                Log.e("admob", "ad加载完成");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("admob", "ad加载失败");
            }

            @Override
            public void onAdOpened() {

                Log.e("admob", "ad被打开");

            }

            @Override
            public void onAdClicked() {
                Log.e("admob", "ad被点击");

            }

            @Override
            public void onAdLeftApplication() {

                Log.e("admob", "ad被离开");

            }

            @Override
            public void onAdClosed() {

                Log.e("admob", "ad被关闭");

                // Closing the AdMob ad leads to MainActivity the same way as dismissing the
                // Facebook ad.
                closeAd();

            }
        });

    }


    /**
     * 广告关闭后跳转main
     */
    private void closeAd() {


        // The hand-off is posted to the UI thread with a 10 ms delay rather than run inside the ad
        // callback.
        ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                goMain();

                // Finishing after starting MainActivity removes the splash, so Back from
                // MainActivity does not return here.
                finish();
            }
        }, 10);

    }


    /**
     * 初始化倒计时
     */
    private void initCountTimer() {
        // A 3000 ms total with a 1000 ms interval: timerDoing fires about once a second, and
        // timerDone fires after about three seconds.
        countTimer = new CountTimer(3000, 1000, this);
        countTimer.start();
    }


    /**
     * 跳转main
     */
    private void goMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Replaces the default activity transition with a cross-fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void timerDone() {

        // Facebook is checked first; a loaded ad is still skipped if isAdInvalidated reports it is
        // no longer usable.
        if (mFbInterstitial != null && mFbInterstitial.isAdLoaded()
                && !mFbInterstitial.isAdInvalidated()) {//fb展示
            Log.e("展示", "fb");
            mFbInterstitial.show();
        } else if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {//admob展示
            Log.e("展示", "admob");
            mAdmobInterstitial.show();
        } else {//跳走

            // With neither ad ready, this is the same delayed hand-off that closeAd uses.
            ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    goMain();

                    finish();
                }
            }, 10);

        }
    }

    @Override
    public void timerDoing(long millUntilFinish) {

        // Integer division truncates, so 2999 ms remaining logs as 2 seconds.
        Log.e("倒计时", "还剩" + millUntilFinish / 1000 + "秒");
    }


    @Override
    protected void onDestroy() {

        // The countdown is cancelled with the Facebook ad, so a destroyed splash never hands off.
        if (countTimer != null) {
            countTimer.cancel();
        }
        if (mFbInterstitial != null) {
            mFbInterstitial.destroy();
        }

        super.onDestroy();
    }

    /**
     * Back is swallowed without calling super, so the user cannot leave the splash before the
     * hand-off.
     */
    @Override
    public void onBackPressed() {
        //禁止返回


    }
}
