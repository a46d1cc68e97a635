package com.bradetro.keyboard.peacock.theme.util;

import android.os.CountDownTimer;

/**
 * @desc: 自己的计数器
 */

public class CountTimer extends CountDownTimer {

    /**
     * Receives every tick and the final callback; must not be null, as calls are made without a
     * check.
     */
    private CountTimerCallBack myCountTimerCallBack;//接口类

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountTimer(long millisInFuture, long countDownInterval, CountTimerCallBack myCountTimerCallBack) {
        super(millisInFuture, countDownInterval);
        this.myCountTimerCallBack = myCountTimerCallBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Called on the thread that started the timer, normally the UI thread.
        myCountTimerCallBack.timerDoing(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // Fires once per start, after the full duration.
        myCountTimerCallBack.timerDone();
    }
}
