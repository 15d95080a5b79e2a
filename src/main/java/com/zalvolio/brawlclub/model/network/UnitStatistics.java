/*
 * Holds per-unit-class totals read from Firebase through the empty constructor and getters. The
 * add methods pile further figures onto these totals; for example, addKills(2) on 5 kills gives 7.
 * Sums are plain int arithmetic, so negative arguments subtract and very large totals wrap.
 */
package com.zalvolio.brawlclub.model.network;

/**
 * Totals of one unit class over all games, as stored under stats/unit/<class>.
 */
public class UnitStatistics {

    private int games;
    private int wins;
    private int hits;
    private int damageDealt;
    private int kills;

    /**
     * Empty constructor for Firebase database mapping.
     */
    public UnitStatistics() {
    }

    public int getGames() {
        return games;
    }

    public int getWins() {
        return wins;
    }

    public int getHits() {
        return hits;
    }

    public int getDamageDealt() {
        return damageDealt;
    }

    public int getKills() {
        return kills;
    }

    public void addGames(int games) {
        this.games += games;
    }

    public void addWins(int wins) {
        this.wins += wins;
    }

    public void addHits(int hits) {
        this.hits += hits;
    }

    /**
     * The stored field is damageDealt, so the database key follows the getter name and not this
     * method's name.
     */
    public void addDamage(int damage) {
        this.damageDealt += damage;
    }

    public void addKills(int kills) {
        this.kills += kills;
    }
}
