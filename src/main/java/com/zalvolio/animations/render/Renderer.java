/*
 * Singleton that turns each TimerTick tick into a render call on every subscribed Listener; play
 * starts a fresh timer thread and stop ends it. The listener list is shared between the timer
 * thread and callers, guarded by safeLock.
 */
package com.zalvolio.animations.render;

import java.util.ArrayList;
import java.util.List;

public class Renderer implements TimerTick.Listener {
    private static volatile Renderer instance = null;

    private TimerTick currentTimerTick;
    private Object safeLock = new Object();
    private List<Listener> listeners = new ArrayList<>();

    private Renderer() {
    }

    public void play() {
        // Stopping first leaves at most one timer feeding this renderer; a new TimerTick is needed
        // because its thread can start only once.
        stop();
        currentTimerTick = new TimerTick();
        currentTimerTick.subscribe(this);
        currentTimerTick.start();
    }

    public void stop() {
        if(currentTimerTick != null) {
            currentTimerTick.kill();
            currentTimerTick = null;
        }
    }

    @Override
    public void onUpdate() {
        // Runs on the timer thread; subscribe and unsubscribe from other threads wait until the
        // loop ends.
        synchronized (safeLock) {
            for (Listener listener : listeners) {
                listener.render();
            }
        }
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


    /**
     * Double-checked locking; instance being volatile lets the unlocked first check see a fully
     * built object.
     */
    public static Renderer getInstance() {
        if (instance == null) {
            synchronized (Renderer.class) {
                if (instance == null) {
                    instance = new Renderer();
                }
            }
        }
        return instance;
    }

    public interface Listener {
        void render();
    }
}
