/*
 * Receives a countdown's remaining milliseconds on each tick, and its finish.
 */
package com.bradetro.keyboard.peacock.theme.util;

public interface CountTimerCallBack {

    void timerDone();

    void timerDoing(long millUntilFinish);
}
