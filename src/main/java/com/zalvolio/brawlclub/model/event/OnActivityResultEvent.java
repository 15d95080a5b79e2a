package com.zalvolio.brawlclub.model.event;

import android.content.Intent;

/**
 * An activity result, passed on over the event bus to whoever waits for its request code.
 */
public class OnActivityResultEvent {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public OnActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
