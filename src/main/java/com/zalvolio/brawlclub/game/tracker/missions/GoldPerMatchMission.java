/*
 * Awards gold once per finished match according to its result. isCompleted accepts any result
 * other than CONTINUE and stores it, and getGoldReward maps the stored result to 50, 20 or 10
 * gold. Experience stays at the zero given to Mission.
 */
package com.zalvolio.brawlclub.game.tracker.missions;

import com.zalvolio.brawlclub.game.tracker.MatchInformation;
import com.zalvolio.brawlclub.model.GameResult;

/**
 * Mission every match. Gives gold depending on game reult.
 */

public class GoldPerMatchMission extends Mission {

    private static final int GOLD_BASE_REWARD_WIN = 50;
    private static final int GOLD_BASE_REWARD_TIE = 20;
    private static final int GOLD_BASE_REWARD_LOSE = 10;

    private GameResult gameResult;

    public GoldPerMatchMission() {
        super(0, 0);
    }

    @Override
    public boolean isCompleted(MatchInformation matchInformation) {
        final GameResult gameResult = matchInformation.getGameResult();
        if (gameResult == GameResult.CONTINUE) {
            return false;
        }

        this.gameResult = gameResult;
        return true;
    }

    @Override
    public int getGoldReward() {
        int gold = 0;
        switch (gameResult) {
            case TIE:
                gold = GOLD_BASE_REWARD_TIE;
                break;
            case WIN:
                gold = GOLD_BASE_REWARD_WIN;
                break;
            case LOSE:
                gold = GOLD_BASE_REWARD_LOSE;
        }

        return gold;
    }

}
