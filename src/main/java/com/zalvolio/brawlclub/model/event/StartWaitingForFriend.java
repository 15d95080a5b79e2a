/*
 * Event with no data; its type alone signals the start of waiting for a friend.
 */
package com.zalvolio.brawlclub.model.event;

public class StartWaitingForFriend {
    public StartWaitingForFriend() { }
}
