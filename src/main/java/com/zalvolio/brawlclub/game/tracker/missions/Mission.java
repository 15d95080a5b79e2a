package com.zalvolio.brawlclub.game.tracker.missions;

import com.zalvolio.brawlclub.game.tracker.MatchInformation;

/**
 * Class that modells a mission.
 */

public abstract class Mission {

    private int goldReward;
    private int experienceReward;

    /**
     * Rewards are fixed at construction. Subclasses may override the getters to compute rewards
     * from match data instead.
     */
    public Mission(final int goldReward, final int experienceReward) {
        this.goldReward = goldReward;
        this.experienceReward = experienceReward;
    }

    public int getGoldReward() {
        return goldReward;
    }

    public int getExperienceReward() {
        return experienceReward;
    }

    /**
     * @param matchInformation information of the last finished match.
     * @return true if the mission was completed, false otherwise.
     */
    public abstract boolean isCompleted(MatchInformation matchInformation);

}
