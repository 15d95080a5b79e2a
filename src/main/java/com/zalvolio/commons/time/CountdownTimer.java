/*
 * Counts down a whole number of ticks on an Android Handler and tells each registered callback
 * about every tick and, once, about reaching zero. start() posts the tick runnable after one
 * interval; each run lowers remainingTime and either reports the new value and reposts itself, or
 * reports completion and stops posting. restart() resets the count to totalTime first, while
 * setMaxTime changes only the value the next restart uses. destroy() drops the pending tick and
 * all callbacks.
 */
package com.zalvolio.commons.time;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

public class CountdownTimer {

    private static final int ONE_SECOND = 1000;

    private List<Callback> callbacks;

    private Handler handler;
    private Runnable runnable;

    private int totalTime;
    private int remainingTime;
    private int intervalMillis;

    public CountdownTimer(int totalTimeInSeconds) {
        this(totalTimeInSeconds, ONE_SECOND);
    }

    public CountdownTimer(int totalTimeInSeconds, int intervalMillis) {

        this.totalTime = totalTimeInSeconds;
        this.remainingTime = totalTimeInSeconds;
        this.intervalMillis = intervalMillis;

        callbacks = new LinkedList<>();

        // Handler() binds to the looper of the thread running this constructor, so ticks and
        // callbacks run on that thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Lowering before the check means a count of 3 reports 2 and 1 through onUpdate,
                // then finishes on the third tick without reporting 0.
                remainingTime--;
                if (remainingTime == 0) {
                    notifyTimerFinished();
                } else {
                    notifyUpdate();
                    handler.postDelayed(runnable, intervalMillis);
                }
            }
        };
    }

    public void start() {
        // Removing any pending tick first keeps repeated start calls from running two tick chains
        // at once; start alone resumes from the current remainingTime.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, intervalMillis);
    }

    public void restart() {
        remainingTime = totalTime;
        start();
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    private void notifyUpdate() {
        for (Callback callback : callbacks) {
            callback.onUpdate(remainingTime);
        }
    }

    private void notifyTimerFinished() {
        for (Callback callback : callbacks) {
            callback.onCountdownFinished();
        }
    }

    public void setMaxTime(int maxTime) {
        totalTime = maxTime;
    }

    public interface Callback {
        void onCountdownFinished();

        void onUpdate(int remainingTime);
    }

    public void destroy() {
        handler.removeCallbacks(runnable);
        callbacks.clear();
    }
}
