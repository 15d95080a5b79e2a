/*
 * Event naming a BrawlClubMusicState to play once. It has the same shape as
 * MusicStateUpdatedEvent, and the state is set only in the constructor.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.game.musicTension.BrawlClubMusicState;

public class PlayMusicOnceEvent {
    private BrawlClubMusicState brawlClubMusicState;

    public PlayMusicOnceEvent(BrawlClubMusicState brawlClubMusicState) {
        this.brawlClubMusicState = brawlClubMusicState;
    }

    public BrawlClubMusicState getBrawlClubMusicState() {
        return brawlClubMusicState;
    }
}
