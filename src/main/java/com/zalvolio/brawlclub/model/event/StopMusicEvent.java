/*
 * Event with no data; its type alone asks for the music to stop.
 */
package com.zalvolio.brawlclub.model.event;

public class StopMusicEvent {
    public StopMusicEvent() {}

}
