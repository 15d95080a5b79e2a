/*
 * Runs its own thread that calls onUpdate on every subscribed listener and then sleeps 17 ms,
 * until kill clears the alive flag. start can be called once per instance, since the thread is
 * made with the object.
 */
package com.zalvolio.animations.render;

import java.util.ArrayList;
import java.util.List;

public class TimerTick implements Runnable {
    public static final String TAG = "TimerTick";
    public static final int FPS = 60;
    public static final int DELTA_FRAME = 17;

    private volatile boolean alive;
    private Object safeLock = new Object();
    private List<Listener> listeners = new ArrayList<>();
    private Thread t = new Thread(this);

    public void start() {
        alive = true;
        t.start();
    }

    public void update() {
        synchronized (safeLock) {
            for (Listener listener : listeners)
                listener.onUpdate();
        }
    }

    @Override
    public void run() {
        while (alive) {
            update();
            try {
                // The period is the sleep plus the time listeners take, so ticks come a little
                // slower than 60 per second.
                Thread.currentThread().sleep(DELTA_FRAME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void kill() {
        // The thread stops at its next check of alive, after any update or sleep in progress.
        alive = false;
    }

    public void subscribe(Listener listener) {
        synchronized (safeLock) {
            listeners.add(listener);
        }
    }

    public void unsubscribe(Listener listener) {
        synchronized (safeLock) {
            listeners.remove(listener);
        }
    }

    public interface Listener {
        void onUpdate();
    }

}
