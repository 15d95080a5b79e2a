package com.zalvolio.brawlclub.game.endGameConditions;

import com.zalvolio.brawlclub.model.GameResult;

/**
 * The conditions here return CONTINUE until decided, then call GameManager.maybeGameOver.
 */
public interface EndGameCondition {

    //Gets the current state of the game
    GameResult getGameResult();
}
