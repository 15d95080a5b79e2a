/*
 * Event with no data; its type alone signals that the match started.
 */
package com.zalvolio.brawlclub.model.event;

public class MatchStartedEvent {
    public MatchStartedEvent() {}
}
