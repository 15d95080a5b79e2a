/*
 * Event with no data; its type alone signals that the reposition period finished.
 */
package com.zalvolio.brawlclub.model.event;

public class RepositionPeriodFinishedEvent {
    public RepositionPeriodFinishedEvent(){
    }
}
