/*
 * Robolectric tests of SplashActivity's countdown, which moves on to MainActivity. The main
 * looper's fake clock is advanced in steps to place events in time, and assertMainOpened requires
 * exactly one start, of MainActivity. Ad fill is off unless a test turns it on, and the @After
 * method resets it because the flags are static.
 */
package com.bradetro.keyboard.peacock.theme.ui;

import android.content.Intent;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void noFill() {
        AdSettings.setTestFill(false);
        MobileAds.setTestFill(false);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private void assertMainOpened() {
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second start, for example from a countdown that was not cancelled, would make this
        // non-null.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void withoutAdsTheCountdownOpensMainAndBackIsIgnored() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The back press comes one second in. At 2.9 s nothing has started yet and the splash is
        // still open, which shows the press was ignored.
        idle(1000);
        splash.onBackPressed();
        idle(1900);
        assertFalse(splash.isFinishing());
        assertNull(app.getNextStartedActivity());
        assertFalse(ShadowLog.getLogsForTag("倒计时").isEmpty());

        // At 3.1 s the countdown has ended, so the main screen opens and the splash finishes.
        idle(200);
        assertMainOpened();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theFacebookInterstitialShowsFirstAndItsCloseOpensMain() {
        AdSettings.setTestFill(true);
        MobileAds.setTestFill(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With both ad fills on, only Facebook's dismissal is logged and Google's opened message
        // never is, so just one interstitial was shown before MainActivity opened.
        idle(3100);
        assertEquals(1, ShadowLog.getLogsForTag("fb").stream().filter(l -> l.msg.equals("fb dismissed")).count());
        assertTrue(ShadowLog.getLogsForTag("admob").stream().noneMatch(l -> l.msg.equals("ad被打开")));
        assertMainOpened();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashRecreatedDuringTheCountdownOpensMainOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1500);
        // Recreating the activity midway must not leave the first instance's countdown running as
        // well, so only one MainActivity start may follow.
        controller.recreate();
        idle(5000);
        assertMainOpened();
    }
}
