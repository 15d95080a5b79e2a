/*
 * Event with no data; its type alone asks to start a match against a friend.
 */
package com.zalvolio.brawlclub.model.event;

public class StartMatchAgainstFriend {
    public StartMatchAgainstFriend() { }
}
