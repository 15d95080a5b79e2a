/*
 * Awards experience once per finished match according to its result. isCompleted accepts any
 * result other than CONTINUE and remembers it, and getExperienceReward then maps that stored
 * result to a reward. The gold reward stays at the zero passed to the Mission constructor.
 */
package com.zalvolio.brawlclub.game.tracker.missions;

import com.zalvolio.brawlclub.game.tracker.MatchInformation;
import com.zalvolio.brawlclub.model.GameResult;

/**
 * Mission every match. Gives experience depending on game reult.
 */

public class ExperiencePerMatchMission extends Mission {

    private static final int EXPERIENCE_BASE_REWARD_WIN = 20;
    private static final int EXPERIENCE_BASE_REWARD_TIE = 10;
    private static final int EXPERIENCE_BASE_REWARD_LOSE = 0;

    private GameResult gameResult;

    public ExperiencePerMatchMission() {
        super(0, 0);
    }

    @Override
    public boolean isCompleted(MatchInformation matchInformation) {
        final GameResult gameResult = matchInformation.getGameResult();
        if (gameResult == GameResult.CONTINUE) {
            return false;
        }
        // Stored here because getExperienceReward reads this field, so that method may be called
        // only after isCompleted has returned true.
        this.gameResult = gameResult;
        return true;
    }

    @Override
    public int getExperienceReward() {
        int experience = 0;
        switch (gameResult) {
            case TIE:
                experience = EXPERIENCE_BASE_REWARD_TIE;
                break;
            case WIN:
                experience = EXPERIENCE_BASE_REWARD_WIN;
                break;
            case LOSE:
                experience = EXPERIENCE_BASE_REWARD_LOSE;
        }
        return experience;
    }

}
