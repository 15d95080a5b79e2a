/*
 * Pairs each music state, from the three tension levels to the menu and match results, with the
 * raw audio resource that plays for it.
 */
package com.zalvolio.brawlclub.game.musicTension;

import com.zalvolio.brawlclub.R;

public enum BrawlClubMusicState {
    LOW_TENSION(R.raw.tension_low),
    MEDIUM_TENSION(R.raw.tension_medium),
    HIGH_TENSION(R.raw.tension_high),
    MENU(R.raw.menu),
    WIN(R.raw.win),
    LOSE(R.raw.lose),
    TIE(R.raw.tie);

    private int musicResId;

    BrawlClubMusicState(int musicResId) {

        this.musicResId = musicResId;
    }

    public int getMusicResId() {
        return musicResId;
    }
}
