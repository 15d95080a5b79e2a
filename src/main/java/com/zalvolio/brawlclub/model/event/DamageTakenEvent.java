/*
 * Event pairing a damage amount with the PointF coordinates where the damage was taken; both
 * fields are public and mutable.
 */
package com.zalvolio.brawlclub.model.event;

import android.graphics.PointF;

public class DamageTakenEvent {
    public PointF coordinates;
    public int damage;

    public DamageTakenEvent(PointF coordinates, int damage) {
        this.coordinates = coordinates;
        this.damage  = damage;
    }
}
