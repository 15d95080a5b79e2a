/*
 * Carries a finished game's outcome together with the gold and experience earned, so they can be
 * passed on as one Serializable value.
 */
package com.zalvolio.brawlclub.model.aftergame;

import com.zalvolio.brawlclub.model.GameResult;

import java.io.Serializable;

public class AfterGameInformation implements Serializable {

    private GameResult gameResult;
    private long goldEarned;
    private long experienceEarned;

    public AfterGameInformation(GameResult gameResult, long goldEarned, long experienceEarned) {
        this.gameResult = gameResult;
        this.goldEarned = goldEarned;
        this.experienceEarned = experienceEarned;
    }

    public GameResult getGameResult() {
        return gameResult;
    }

    public long getGoldEarned() {
        return goldEarned;
    }

    public long getExperienceEarned() {
        return experienceEarned;
    }
}
