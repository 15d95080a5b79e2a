/*
 * Ties each game outcome to a result string, a color and a music state. The WIN, LOSE and TIE
 * constants carry real resource ids, while CONTINUE stands for a game still running.
 */
package com.zalvolio.brawlclub.model;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.musicTension.BrawlClubMusicState;

public enum GameResult {

    WIN(R.string.after_game_victory, R.color.after_game_victory, BrawlClubMusicState.WIN),
    LOSE(R.string.after_game_defeat, R.color.after_game_defeat, BrawlClubMusicState.LOSE),
    TIE(R.string.after_game_tie, R.color.after_game_tie, BrawlClubMusicState.TIE),
    /**
     * CONTINUE has no string or color resource (-1) and no music state (null), so callers must not
     * pass its getter values to resource lookups.
     */
    CONTINUE(-1, -1, null);

    private int resultStringId;
    private int resultColorId;
    private BrawlClubMusicState musicState;

    GameResult(int resultStringId, int resultColorId, BrawlClubMusicState musicState) {
        this.resultStringId = resultStringId;
        this.resultColorId = resultColorId;
        this.musicState = musicState;
    }

    public int getResultStringId() {
        return resultStringId;
    }

    public int getResultColorId() {
        return resultColorId;
    }

    public BrawlClubMusicState getMusicState() {
        return musicState;
    }
}
