/*
 * Event with no data; its type alone signals that the clouds moved.
 */
package com.zalvolio.brawlclub.model.event;

public class CloudsMovedEvent {
    public CloudsMovedEvent() {}
}
