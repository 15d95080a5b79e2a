/*
 * Event carrying an updated CommunityThread in a public field that subscribers can both read and
 * reassign.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.model.community.CommunityThread;

public class CommunityThreadUpdatedEvent {
    public CommunityThread communityThread;

    public CommunityThreadUpdatedEvent(CommunityThread communityThread) {
        this.communityThread = communityThread;
    }
}
