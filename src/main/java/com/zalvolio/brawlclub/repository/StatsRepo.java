/*
 * Keeps shared game statistics in the Firebase database under baseRef: a win counter per player
 * index and accumulated figures per unit class. Both writes run as transactions, so when clients
 * update the same node at once their changes are merged by retrying instead of overwriting each
 * other. Completion results are not inspected.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.model.network.UnitStatistics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public class StatsRepo {


    public StatsRepo() {
    }

    /**
     * Runs a transaction on stats/player/<playerIndex>. A missing counter starts at 1, and
     * otherwise the counter is incremented, so a stored 4 becomes 5.
     */
    public void playerWon(final int playerIndex) {
        BrawlClubApp.baseRef.child("stats/player/" + playerIndex).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                if (currentData.getValue() == null) {
                    currentData.setValue(1);
                } else {
                    // Firebase hands back whole numbers as Long, hence the cast before adding.
                    currentData.setValue((Long) currentData.getValue() + 1);
                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // Transaction completed
            }

        });
    }

    /**
     * The first report for a unit class stores unitStats as is. Later reports pass each of their
     * counts to the matching add method on the stored totals; for example, stored games 3 plus a
     * report of 1 is handed over together.
     */
    public void addStatsInformation(String unitClass, final UnitStatistics unitStats) {
        BrawlClubApp.baseRef.child("stats/unit/" + unitClass).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData currentData) {
                if (currentData.getValue() == null) {
                    currentData.setValue(unitStats);
                } else {
                    UnitStatistics oldUnitStats = currentData.getValue(UnitStatistics.class);
                    oldUnitStats.addGames(unitStats.getGames());
                    oldUnitStats.addWins(unitStats.getWins());
                    oldUnitStats.addHits(unitStats.getHits());
                    oldUnitStats.addDamage(unitStats.getDamageDealt());
                    oldUnitStats.addKills(unitStats.getKills());
                    currentData.setValue(oldUnitStats);
                }
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
                // Transaction completed
            }

        });
    }
}
