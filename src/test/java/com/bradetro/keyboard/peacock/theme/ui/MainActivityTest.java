/*
 * Robolectric tests of MainActivity, each beginning with start(), which builds and sets up the
 * activity and then runs 100 ms of posted work. The shared ShadowApplication records the popups
 * shown and the activities started, and each getNextStartedActivity call takes one entry off that
 * queue, so tests read the starts in order. Ad fill is off unless a test turns it on, and the
 * @After method turns it off again.
 */
package com.bradetro.keyboard.peacock.theme.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradetro.keyboard.peacock.theme.R;
import com.bradetro.keyboard.peacock.theme.service.LiveWallpaperService;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One shadow per test instance, read by the openMenu and pick helpers to find popups and
     * started intents.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void noFill() {
        // Both fill flags are static, so a test that sets them would otherwise leave ads filling
        // for the tests after it.
        AdSettings.setTestFill(false);
        MobileAds.setTestFill(false);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad loads report back through callbacks posted to the main looper, so they only run
        // once the looper is idled.
        idle(100);
        return activity;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static int shownImage(Activity activity) {
        Banner banner = activity.findViewById(R.id.banner);
        // getRealData turns the pager's current position into its entry in the adapter's list,
        // which ImageAdapter treats as a resource id.
        return (Integer) banner.getAdapter().getRealData(banner.getCurrentItem());
    }

    private static long logged(String tag, String msg) {
        // Counts the log entries under the tag whose message equals msg exactly.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void mainScreenShowsEveryRawImageAndTheArrowsBrowse() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.hint, activity.getString(R.string.app_name)),
                ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        Banner banner = activity.findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_left).getVisibility());
        assertEquals(R.raw.gif1, shownImage(activity));
        assertNotNull(((BannerImageHolder) banner.getAdapter().getViewHolder()).imageView.getDrawable());

        activity.findViewById(R.id.iv_right).performClick();
        // One second lets the page change settle before the current item is read.
        idle(1000);
        assertEquals(R.raw.gif2, shownImage(activity));
        activity.findViewById(R.id.iv_left).performClick();
        idle(1000);
        assertEquals(R.raw.gif1, shownImage(activity));
    }

    @Test
    public void aFailedFacebookBannerIsReplacedByAnAdmobBanner() {
        // Fill is off, so the Facebook banner reports an error while start() idles, and the area
        // ends up holding one child, the Google AdView.
        ViewGroup adArea = start().findViewById(R.id.rl_ad);
        assertEquals(1, adArea.getChildCount());
        assertTrue(adArea.getChildAt(0) instanceof AdView);
    }

    private PopupWindow openMenu(MainActivity activity) {
        // The last child of the title bar's row is its right item, and a click on it opens the
        // menu.
        ViewGroup titleBar = activity.findViewById(R.id.tv_title);
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        PopupWindow popup = app.getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private Intent pick(MainActivity activity, int item) {
        PopupWindow popup = openMenu(activity);
        popup.getContentView().findViewById(item).performClick();
        // Choosing an item must also dismiss the popup.
        assertFalse(popup.isShowing());
        // Null when the chosen item started no activity.
        return app.getNextStartedActivity();
    }

    @Test
    public void theMenuRatesSharesShowsMoreAndExits() {
        MainActivity activity = start();
        PopupWindow first = openMenu(activity);
        // Opening the menu again shows the same PopupWindow instance rather than building a new
        // one.
        openMenu(activity);
        assertSame(first, app.getLatestPopupWindow());
        first.dismiss();

        Intent rate = pick(activity, R.id.tv_common);
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());

        Intent chooser = pick(activity, R.id.tv_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        assertTrue(pick(activity, R.id.tv_more_wallpaper).getDataString().startsWith("market://search?q=pub:"));

        // Exit starts nothing and only finishes the activity.
        assertNull(pick(activity, R.id.tv_exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRatingFallsBackToTheWebPageThenToAToast() {
        MainActivity activity = start();
        // With this check on, starting an intent that no activity resolves throws instead of being
        // recorded, so the failure path that ends in the toast is taken.
        app.checkActivities(true);
        assertNull(pick(activity, R.id.tv_common));
        assertEquals("跳转GooglePlay应用商店失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneBackPressOnlyWarns() {
        MainActivity activity = start();
        // true means the back key was consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.press_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSelectedImageBecomesTheLiveWallpaper() {
        MainActivity activity = start();
        activity.findViewById(R.id.iv_right).performClick();
        idle(1000);
        activity.findViewById(R.id.stv_set).performClick();

        Intent intent = app.getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra must name a service that resolves for the wallpaper service action, that is,
        // one declared to the package manager.
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertNotNull(activity.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(component), 0));

        Bitmap surface = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        int[] draws = {0};
        // lockCanvas returns a canvas over the bitmap and counts each call, and every other method
        // returns null. That is enough here because GifEngine.run calls only lockCanvas and
        // unlockCanvasAndPost on it.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        draws[0]++;
                        return new Canvas(surface);
                    }
                    return null;
                });
        // The engine is driven by hand, with no wallpaper framework involved.
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(holder);
        // Showing the engine loads the drawable for the resource set last and draws once at once
        // through run(), so the pixel can be checked before any idle.
        engine.onVisibilityChanged(true);
        // The center pixel of the 36 by 64 surface must already hold the expected color after that
        // first draw.
        assertEquals(0xFF2E7D32, surface.getPixel(18, 32));
        idle(200);
        // With a 40 ms delay, 200 ms gives redraws at 40, 80, 120, 160 and 200 ms after the first
        // draw, so more than 2 leaves a margin.
        assertTrue(draws[0] > 2);
        // Hiding the engine removes the pending redraw, so the count must not grow while idling.
        engine.onVisibilityChanged(false);
        int shown = draws[0];
        idle(200);
        assertEquals(shown, draws[0]);
    }

    @Test
    public void interstitialsOpenTheWallpaperScreenOnlyFromTheSetButton() {
        // Only Facebook fill is turned on, so the Google ads still report no fill.
        AdSettings.setTestFill(true);
        MainActivity activity = start();
        activity.findViewById(R.id.stv_set).performClick();
        // Nothing starts at the click itself; the wallpaper screen is started only after the
        // posted interstitial callbacks have run.
        assertNull(app.getNextStartedActivity());
        idle(100);
        Intent intent = app.getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());

        // Feeds RESULT_OK back as the result of the wallpaper intent.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(activity.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        idle(400);
        // Two dismissals are logged, and the null below shows that no start followed the one
        // already taken.
        assertEquals(2, logged("fb", "fb dismissed"));
        assertNull(app.getNextStartedActivity());
    }
}
