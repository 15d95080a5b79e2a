/*
 * Event carrying the x and y floats for a freeze, shaped like PoisonEvent.
 */
package com.zalvolio.brawlclub.model.event;

public class FreezeEvent {
    public float x, y;

    public FreezeEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
