/*
 * Event with no data; its type alone signals that the match finished.
 */
package com.zalvolio.brawlclub.model.event;

public class MatchFinishedEvent {
    public MatchFinishedEvent(){ }
}
