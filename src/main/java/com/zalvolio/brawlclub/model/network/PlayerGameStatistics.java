package com.zalvolio.brawlclub.model.network;

/**
 * Wins, ties and losses of a leaderboard row.
 */
public class PlayerGameStatistics {

    private int wins;
    private int ties;
    private int losses;

    /**
     * Empty constructor for Firebase database mapping.
     */
    public PlayerGameStatistics() {
    }

    public int getWins() {
        return wins;
    }

    public int getTies() {
        return ties;
    }

    public int getLosses() {
        return losses;
    }
}
