package com.zalvolio.brawlclub.model;

import com.google.firebase.database.Exclude;

/**
 * All-time results of one player, as stored under stats/allTime/<id>.
 */
public class PlayerStats {

    private int wins;
    private int ties;
    private int losses;

    /**
     * Empty constructor for Firebase database mapping; a player with no stats has played 0 games.
     */
    public PlayerStats() {
    }

    @Exclude
    public Integer getPlayedGames() {
        return wins + ties + losses;
    }
}
