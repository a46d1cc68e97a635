/*
 * Resolves the package's launcher intent and opens it, then advances the main looper's fake clock
 * by four seconds so the splash's posted work runs, then opens the activity the splash started, if
 * any. open builds each activity through its full setup, drains the looper, prints the screen's
 * texts and draws the decor view into a PNG named after the activity class. printTexts walks the
 * view tree depth first, so texts print in child order.
 */
package com.bradetro.keyboard.peacock.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run in Robolectric as its host: opens the launcher activity, lets the splash's
 * countdown run out, and prints each screen reached with its texts, writing target/SCREEN.png.
 * Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        // Four seconds passes the point, between 2.9 and 3.1 seconds, where SplashActivityTest
        // sees the splash start the main screen.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Null when the splash started nothing in that time, which the check below handles.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println(splash.isFinishing() ? "splash finished" : "splash still showing");
        if (next != null) {
            open(next);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name its component, and asSubclass throws ClassCastException if the
        // named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + type.getSimpleName());
        printTexts(root);
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, even children that are visible
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // length() > 0 leaves out text views whose text is empty.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
