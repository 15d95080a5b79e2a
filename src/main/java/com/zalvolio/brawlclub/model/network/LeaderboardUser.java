/*
 * Pairs a username with its win, tie and loss counts; both getters read fields that no code here
 * sets.
 */
package com.zalvolio.brawlclub.model.network;

/**
 * One row of stats/leaderboard.
 */
public class LeaderboardUser {

    private String username;
    /**
     * Starts empty, so a row without statistics reads as zero wins, ties and losses.
     */
    private PlayerGameStatistics playerGameStatistics = new PlayerGameStatistics();

    public LeaderboardUser() {
    }

    public String getUsername() {
        return username;
    }

    public PlayerGameStatistics getPlayerGameStatistics() {
        return playerGameStatistics;
    }
}
