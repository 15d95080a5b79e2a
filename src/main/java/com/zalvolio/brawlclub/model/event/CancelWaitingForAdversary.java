/*
 * Event with no data that asks to cancel waiting for an adversary.
 */
package com.zalvolio.brawlclub.model.event;

public class CancelWaitingForAdversary {
    public CancelWaitingForAdversary() {}
}
