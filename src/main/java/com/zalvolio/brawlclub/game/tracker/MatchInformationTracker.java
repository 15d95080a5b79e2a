/*
 * Tracks one match's missions and turns the completed ones into rewards. The constructor builds a
 * MatchInformation that points back at this tracker, plus a PlayerInformationTracker that feeds it
 * kills reported by the enemy player. Each kill or result change makes that record call
 * notifyMissions, which moves satisfied missions from the open list to the completed list.
 * getRewards records the final result, which triggers one last check, and then sums gold and
 * experience over the completed missions.
 */
package com.zalvolio.brawlclub.game.tracker;

import com.zalvolio.brawlclub.game.tracker.missions.ExperiencePerMatchMission;
import com.zalvolio.brawlclub.game.tracker.missions.GoldPerMatchMission;
import com.zalvolio.brawlclub.game.tracker.missions.KillTwoUnitsWithAnArcherMission;
import com.zalvolio.brawlclub.game.tracker.missions.Mission;
import com.zalvolio.brawlclub.model.GameResult;
import com.zalvolio.brawlclub.model.Player;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MatchInformationTracker {
    private List<Mission> missions;
    private List<Mission> completedMissions;
    private MatchInformation matchInformation;

    public MatchInformationTracker(Player enemyPlayer) {
        missions = new LinkedList<>();
        completedMissions = new LinkedList<>();
        matchInformation = new MatchInformation(this);

        // Registers itself as a unit lifecycle listener of the player
        new PlayerInformationTracker(matchInformation, enemyPlayer);

        addMission(new GoldPerMatchMission());
        addMission(new ExperiencePerMatchMission());
        addMission(new KillTwoUnitsWithAnArcherMission());
    }

    public void addMission(Mission mission) {
        missions.add(mission);
    }

    /**
     * A completed mission is never rechecked or moved back, so its reward counts once even if
     * later state would no longer satisfy it.
     */
    void notifyMissions() {
        Iterator<Mission> iterator = missions.iterator();

        while(iterator.hasNext()) {
            Mission mission = iterator.next();
            if(mission.isCompleted(matchInformation)) {
                // Removing through the iterator lets the list shrink while it is being walked,
                // without a ConcurrentModificationException.
                iterator.remove();
                completedMissions.add(mission);
            }
        }
    }

    public Rewards getRewards(GameResult gameResult) {
        // The result is stored first so that missions depending on the outcome can complete before
        // the rewards are summed.
        matchInformation.onGameResultChange(gameResult);
        return collectRewards();
    }

    private Rewards collectRewards() {
        Rewards rewards = new Rewards();

        for(Mission mission : completedMissions) {
            rewards.addExperienceReward(mission.getExperienceReward());
            rewards.addGoldReward(mission.getGoldReward());
        }

        return rewards;
    }

    public class Rewards {
        private int goldReward;
        private int experienceReward;

        public Rewards() {
            this.goldReward = 0;
            this.experienceReward = 0;
        }

        void addGoldReward(int goldReward) {
            this.goldReward += goldReward;
        }

        void addExperienceReward(int experienceReward) {
            this.experienceReward += experienceReward;
        }

        public int getGoldReward() {
            return goldReward;
        }

        public int getExperienceReward() {
            return experienceReward;
        }
    }
}
