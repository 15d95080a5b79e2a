/*
 * Event posted by PoisonEffect.launchEvent with the x and y taken from the PointF it receives.
 */
package com.zalvolio.brawlclub.model.event;

public class PoisonEvent {
    public float x, y;

    public PoisonEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
