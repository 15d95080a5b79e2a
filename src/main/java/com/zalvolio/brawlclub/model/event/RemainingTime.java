/*
 * Event carrying an int remaining-time value, set once and read through getRemainingTime.
 */
package com.zalvolio.brawlclub.model.event;

public class RemainingTime {
    private int remainingTime;
    public RemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getRemainingTime() {
        return remainingTime;
    }
}
