/*
 * Waits on the default EventBus for an OnActivityResultEvent with one request code and passes the
 * first match to a Listener. Registration happens in the constructor, so a new instance is
 * listening immediately.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import com.zalvolio.brawlclub.model.event.OnActivityResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnActivityResultListener {

    public interface Listener {
        void onActivityResultAvailable(OnActivityResultEvent onActivityResultEvent);
    }

    private Listener listener;
    private int requestCode;

    public OnActivityResultListener(int requestCode, Listener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onActivityResultEvent(OnActivityResultEvent onActivityResultEvent) {
        // Events with other request codes are ignored and listening continues. After the first
        // match the object unregisters, so the listener runs at most once.
        if (requestCode == onActivityResultEvent.requestCode) {
            listener.onActivityResultAvailable(onActivityResultEvent);
            EventBus.getDefault().unregister(this);
        }
    }
}
