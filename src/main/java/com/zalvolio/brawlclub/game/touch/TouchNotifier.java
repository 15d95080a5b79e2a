/*
 * A lazily created single instance that keeps a list of touch observers and passes each touch-down
 * or touch-up call on to every observer, in the order they subscribed.
 */
package com.zalvolio.brawlclub.game.touch;

import java.util.LinkedList;
import java.util.List;

public class TouchNotifier {

    private static TouchNotifier instance;
    private List<TouchObserver> observers;

    private TouchNotifier() {
        this.observers = new LinkedList<>();
    }

    public static TouchNotifier getInstance() {
        if(instance == null) {
            instance = new TouchNotifier();
        }

        return instance;
    }

    /**
     * Duplicates are not checked, so an observer subscribed twice is notified twice per touch.
     */
    public void subscribe(TouchObserver obs) {
        observers.add(obs);
    }

    /**
     * Removes only the first matching entry, so a twice-subscribed observer stays subscribed once.
     */
    public void unsubscribe(TouchObserver obs) {
        observers.remove(obs);
    }

    public void notifyTouchDown() {
        for(TouchObserver obs : observers) {
            obs.touchDown();
        }
    }

    public void notifyTouchUp() {
        for(TouchObserver obs : observers) {
            obs.touchUp();
        }
    }

}
