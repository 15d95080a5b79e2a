/*
 * Ends the match in a tie after a fixed number of turn changes. It counts down on each changeTurn
 * callback and, on reaching zero, records TIE and asks GameManager to check for game over.
 */
package com.zalvolio.brawlclub.game.endGameConditions.maxMatchDuration;

import com.zalvolio.brawlclub.game.GameManager;
import com.zalvolio.brawlclub.game.endGameConditions.EndGameCondition;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.GameResult;

public class MaxMatchDurationCondition implements EndGameCondition, TurnManager.ChangeTurnCallback {

    /**
     * Reaches zero on the 21st changeTurn call; later calls push it below zero, so TIE is set only
     * once.
     */
    private int turnsLeft = 21;
    private GameResult gameResult = GameResult.CONTINUE;

    private GameManager gameManager;

    public MaxMatchDurationCondition(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    @Override
    public boolean changeTurn(String playerId) {
        turnsLeft--;
        if (turnsLeft == 0) {
            gameResult = GameResult.TIE;
            gameManager.maybeGameOver();
        }
        return false;
    }

    @Override
    public GameResult getGameResult() {
        return gameResult;
    }
}
