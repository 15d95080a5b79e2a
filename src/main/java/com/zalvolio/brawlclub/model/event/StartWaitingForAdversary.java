/*
 * Event with no data; its type alone signals the start of waiting for an adversary.
 */
package com.zalvolio.brawlclub.model.event;

public class StartWaitingForAdversary {
    public StartWaitingForAdversary() { }
}
