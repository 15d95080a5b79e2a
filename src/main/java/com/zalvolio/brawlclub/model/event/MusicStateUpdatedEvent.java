/*
 * Event carrying the BrawlClubMusicState for a music state change. The state is set only in the
 * constructor and is read through getBrawlClubMusicState.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.game.musicTension.BrawlClubMusicState;

public class MusicStateUpdatedEvent {
    private BrawlClubMusicState brawlClubMusicState;

    public MusicStateUpdatedEvent(BrawlClubMusicState brawlClubMusicState) {
        this.brawlClubMusicState = brawlClubMusicState;
    }

    public BrawlClubMusicState getBrawlClubMusicState() {
        return brawlClubMusicState;
    }
}
