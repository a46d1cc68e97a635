/*
 * Hosts one screen where the user browses wallpaper images in a banner and installs the selected
 * one as this app's live wallpaper, with banner and interstitial ads placed around that flow.
 * onCreate fills the banner from every raw resource, wires the controls and starts loading both ad
 * networks. Pressing the set button shows a loaded interstitial first, and that ad's close
 * callback continues to setCustomerWallpaper. With no ad ready, the wallpaper step runs at once.
 * setCustomerWallpaper hands the chosen resource to LiveWallpaperService and opens the system
 * picker, and onActivityResult reacts to a successful set. The shared clipTag field decides
 * whether closing an interstitial should open the picker.
 */
package com.bradetro.keyboard.peacock.theme.ui;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bradetro.keyboard.peacock.theme.R;
import com.bradetro.keyboard.peacock.theme.service.LiveWallpaperService;
import com.bradetro.keyboard.peacock.theme.util.ThreadUtils;
import com.bradetro.keyboard.peacock.theme.view.CommonPopupWindow;
import com.coorchice.library.SuperTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Implements CommonPopupWindow.ViewInterface so the title-bar popup can pass its inflated view
 * back to getChildView, which wires the item clicks.
 */
public class MainActivity extends AppCompatActivity implements CommonPopupWindow.ViewInterface {

    private TextView mTvHint;
    private RelativeLayout rlAd;
    private AdView mAdView;
    private SuperTextView mSetButton;
    private TitleBar mTitleBar;
    private CommonPopupWindow popupWindow;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; because it starts at
     * 0, the first press always shows the hint.
     */
    private long exitTime = 0;
    private Banner mBanner;
    private ImageView mIvLeft, mIvRight;
    /**
     * Resource ids shown in the banner, in the order reflection returns the R.raw fields;
     * setCustomerWallpaper indexes into this list by banner position.
     */
    private ArrayList<Integer> mList;
    private InterstitialAd mAdmobInterstitial;
    private com.facebook.ads.InterstitialAd mFbInterstitial;
    /**
     * 0 means an interstitial was shown from the set button, so its close must go on to open the
     * wallpaper picker; 1 means it was shown after a successful set, so closing it does nothing
     * more.
     */
    private int clipTag = 0;
    private com.facebook.ads.AdView mFbBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .init();
        mTvHint = findViewById(R.id.tv_hint);
        rlAd = findViewById(R.id.rl_ad);
        mSetButton = findViewById(R.id.stv_set);
        mTitleBar = findViewById(R.id.tv_title);
        mBanner = findViewById(R.id.banner);
        mIvLeft = findViewById(R.id.iv_left);
        mIvRight = findViewById(R.id.iv_right);
        mTvHint.setText(String.format(getString(R.string.hint), getString(R.string.app_name)));

        mList = new ArrayList<>();
        // Every declared field of the generated R.raw class is a static int resource id, so
        // reading them by reflection collects all raw resources without listing them by name;
        // getInt ignores its argument for static fields.
        Field[] fields = R.raw.class.getDeclaredFields();
        try {
            if (fields.length > 0) {
                for (int i = 0; i < fields.length; i++) {
                    mList.add(fields[i].getInt(R.raw.class));
                }
            } else {
                // With no raw resources, the banner still gets one item: the splash image.
                mList.add(R.mipmap.splash);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("列表", "onCreate: 添加失败");
        }
        // The arrows only make sense with two or more pages; with a single item, both are removed
        // from the layout.
        if (mList.size() > 1) {
            mIvLeft.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.VISIBLE);
        } else {
            mIvLeft.setVisibility(View.GONE);
            mIvRight.setVisibility(View.GONE);
        }
        mBanner.setAdapter(new ImageAdapter(mList));
        mBanner.setIndicator(new CircleIndicator(this));
        // Auto loop is off, so the page changes only through swipes or the arrow buttons.
        mBanner.isAutoLoop(false);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The Facebook banner and both interstitials start loading here, so one of the
        // interstitials may be ready by the first press of the set button.
        initListener();
        initFbBanner();
        initFbInterstitial();
        interstitialAd();
    }

    private void initListener() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                showDownPop(v);
            }
        });
        mSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipTag = 0;
                // The Facebook interstitial takes priority when it is loaded and not invalidated,
                // and AdMob is the second choice. In both ad cases the wallpaper step is deferred
                // to the ad's close callback, which checks clipTag.
                if (mFbInterstitial!=null&&mFbInterstitial.isAdLoaded()&&!mFbInterstitial.isAdInvalidated()){
                    Log.e("展示","fb");
                    mFbInterstitial.show();
                }else if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
                    Log.e("展示","admob");
                    mAdmobInterstitial.show();
                } else {
                    // No ad is ready, so the picker opens directly.
                    setCustomerWallpaper();
                }
            }
        });
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrows step the banner by one page from its current item.
                mBanner.setCurrentItem(mBanner.getCurrentItem() - 1);
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBanner.setCurrentItem(mBanner.getCurrentItem() + 1);
            }
        });
    }

    //[START]================广告==============
    private void initFbBanner(){
        // Any previous Facebook banner is destroyed before another is created, so only one
        // instance exists.
        if (mFbBanner!=null){
            mFbBanner.destroy();
            mFbBanner = null;
        }
        mFbBanner = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The banner goes into the rlAd container; if it fails to load, initAd clears that
        // container and puts an AdMob banner in its place.
        rlAd.addView(mFbBanner);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("广告加载失败",adError.getErrorMessage());
                // A Facebook banner error falls back to an AdMob banner in the same slot.
                initAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("广告加载成功",ad.getPlacementId());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Toast.makeText(MainActivity.this,"广告被点击",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("广告监听","onLoggingImpression");
            }
        };
        mFbBanner.setAdListener(adListener);
        mFbBanner.loadAd();
    }

    private void initAd() {
        // Removing all views drops the failed Facebook banner, so the AdMob banner becomes the
        // only child; a previous AdMob view is destroyed for the same reason.
        rlAd.removeAllViews();
        if (mAdView != null) {
            mAdView.destroy();
        }
        mAdView = new AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        mAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        rlAd.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("admob", "ad加载完成");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("admob", "ad加载失败" + errorCode);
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
                Log.e("admob", "ad离开app");
            }

            @Override
            public void onAdClosed() {
                Log.e("admob", "ad被关闭");
            }
        });
    }

    private void interstitialAd() {
        // A new AdMob interstitial is created on each call. setCustomerWallpaper calls this again
        // whenever the current one is not loaded, such as after it has been shown.
        mAdmobInterstitial = new InterstitialAd(this);
        mAdmobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest request = new AdRequest.Builder().build();
        mAdmobInterstitial.loadAd(request);
        mAdmobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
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
                // Only a close after a set-button press continues to the picker; a close after a
                // successful set, when clipTag is 1, stops here.
                if (clipTag == 0) {
                    setCustomerWallpaper();
                }
            }
        });
    }

    private void initFbInterstitial() {
        // As with the banner, a replaced Facebook interstitial is destroyed first.
        if (mFbInterstitial != null) {
            mFbInterstitial.destroy();
        }
        mFbInterstitial = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("fb","fb displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("fb", "fb dismissed");
                // Same clipTag rule as the AdMob close callback, so either network's dismissal
                // leads to the same next step.
                if (clipTag == 0) {
                    setCustomerWallpaper();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("fb", "fb加载失败"+adError.getErrorMessage());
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
        };
        mFbInterstitial.setAdListener(listener);
        mFbInterstitial.loadAd();

    }

    //[END]====================广告==================

    //[START]==================popupWindow============
    public void showDownPop(View view) {
        // A tap is ignored while a popup is already showing, so two popups never stack.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Passing this activity as the view interface lets getChildView attach the item listeners
        // to the popup's views.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_down)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnclickListener(this)
                .setOutsideTouchable(true)
                .create();
        // Anchored below the view that was tapped, which is the title bar's right view.
        popupWindow.showAsDropDown(view);
    }

    private void shareClicked(String subject, String text) {
        // Builds a plain-text send intent and wraps it in a chooser, so the user picks the target
        // app each time.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    private void moreAppClicked() {
        try {
            // Opens the store app's publisher search. When no activity handles the market scheme,
            // the same listing opens through the https store URL instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://search?q=pub:%s", "Example Apps Studio")));
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s&hl=en", "Example Apps Studio")));
            startActivity(intent);
        }
    }
    //[END]==================popupWindow============

    //[START]==================设置动态壁纸==================

    private void setCustomerWallpaper() {
        // Before leaving for the picker, interstitials that are missing or used up are reloaded so
        // the next set-button press can show one; the Facebook check uses isAdInvalidated and the
        // AdMob check uses isLoaded.
        if (mFbInterstitial==null||mFbInterstitial.isAdInvalidated()){
            initFbInterstitial();
        }
        if (mAdmobInterstitial == null || !mAdmobInterstitial.isLoaded()) {
            interstitialAd();
        }
        try {
            // The current wallpaper is cleared first; an IOException is only printed, and the flow
            // continues.
            WallpaperManager.getInstance(this).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int pos = mBanner.getCurrentItem();
        Log.e("banner", "当前位置" + pos);
        if (mList != null && mList.size() > 0) {
            // The banner's current item is shifted down by one before indexing mList, except at
            // item 0. For example, item 3 selects mList.get(2), while items 0 and 1 both select
            // mList.get(0).
            pos = pos == 0 ? pos : pos - 1;
            LiveWallpaperService.setResource(mList.get(pos));
        } else {
            // With an empty list, a fixed raw resource is used instead.
            LiveWallpaperService.setResource(R.raw.gif1);
        }
        Intent intent = new Intent();
        // The direct preview action is used only above API 15.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName component = new ComponentName(getPackageName(), LiveWallpaperService.class.getCanonicalName());
            // This extra names this app's LiveWallpaperService as the component to preview; the
            // older branch opens the plain chooser instead.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, component);
        } else {
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }
        // Request code 0 is what onActivityResult checks to recognise the picker's result.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed set from the picker request counts; a cancelled picker returns another
        // result code, and nothing happens.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
            // Setting clipTag to 1 keeps the ad shown next from reopening the picker when it
            // closes.
            clipTag = 1;
            // The interstitial is shown 300 ms later, with the same Facebook-then-AdMob priority
            // as the set button; if neither is ready, nothing is shown.
            ThreadUtils.getUiThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFbInterstitial!=null&&mFbInterstitial.isAdLoaded()&&!mFbInterstitial.isAdInvalidated()){
                        Log.e("展示","fb");
                        mFbInterstitial.show();
                    }else if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
                        Log.e("展示","admob");
                        mAdmobInterstitial.show();
                    }
                }
            }, 300);
        }
    }
    //[END]=====================设置动态壁纸====================

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the popup_down layout has items to wire here; any other layout id is ignored.
        if (layoutResId == R.layout.popup_down) {
            TextView tvCommon = view.findViewById(R.id.tv_common);
            TextView tvShare = view.findViewById(R.id.tv_share);
            TextView tvMoreWallpaper = view.findViewById(R.id.tv_more_wallpaper);
            TextView tvExit = view.findViewById(R.id.tv_exit);
            tvCommon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item dismisses the popup first, so it does not stay on top of the
                    // screen the item opens.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    Log.e("包名", "onClick: "+getPackageName());
                    try {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Pinning the intent to the store package opens this app's page in the
                        // store app. If that fails, the web page is tried, and a toast appears
                        // only if both attempts throw.
                        intent.setPackage("com.android.vending");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Toast.makeText(MainActivity.this, "跳转GooglePlay应用商店失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Shares a web link to this app's store page as the message text.
                    shareClicked(getString(R.string.share_subject), "http://play.google.com/store/apps/details?id=" + getPackageName());
                }
            });
            tvMoreWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    moreAppClicked();
                }
            });
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The exit item finishes only this activity, while the double back press ends
                    // the whole process.
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts; held-key repeats and other keys fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Double press to exit: a press more than 2000 ms after the last hint shows the hint
            // and records its time. A second press within 2000 ms, for example 1500 ms later,
            // sends the task to the back and ends the process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainActivity.this, getString(R.string.press_exit_app), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
                System.exit(0);
            }
            // Returning true consumes the back key, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Releases the AdMob banner and both Facebook ad objects before the activity itself is
        // torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mFbBanner != null) {
            mFbBanner.destroy();
            mFbBanner = null;
        }
        if (mFbInterstitial != null) {
            mFbInterstitial.destroy();
        }
        super.onDestroy();
    }

}
