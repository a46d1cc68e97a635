package com.bradetro.keyboard.peacock.theme.util;

import android.os.Handler;
import android.os.Looper;

/**
 * @desc: 线程工具
 */
public class ThreadUtils {

    /**
     * One handler shared by all callers, so removeCallbacks reaches tasks posted by any caller.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Handler on the main looper, for work posted back to the UI thread.
     */
    public static Handler getUiThreadHandler() {
        return UI_HANDLER;
    }

    /**
     * Runs the task on a new background thread.
     */
    public static void runOnChildThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
