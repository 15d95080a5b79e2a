/*
 * Event with no data that asks to cancel waiting for a friend.
 */
package com.zalvolio.brawlclub.model.event;

public class CancelWaitingForFriend {
    public CancelWaitingForFriend() {}
}
