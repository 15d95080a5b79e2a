/*
 * Ends the match when the watched player's leader dies. The constructor registers this object as
 * that player's unit lifecycle listener; a leader's death makes GameManager check for game over,
 * which reads the result from this condition.
 */
package com.zalvolio.brawlclub.game.endGameConditions.allUnitsDead;

import com.zalvolio.brawlclub.game.GameManager;
import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.endGameConditions.EndGameCondition;
import com.zalvolio.brawlclub.model.GameResult;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.UnitKiller;
import com.zalvolio.brawlclub.model.entities.units.Unit;

public class LeaderDeadCondition implements EndGameCondition, Player.UnitLifecycleListener {

    private Player localPlayer;
    private Player player;

    private GameManager gameManager;

    public LeaderDeadCondition(GameState gameState, GameManager gameManager, Player player) {
        this.gameManager = gameManager;

        localPlayer = gameState.getLocalPlayer();
        this.player = player;
        this.player.addUnitLifecycleListener(this);
    }

    @Override
    public GameResult getGameResult() {
        // Example: watched leader dead and local leader alive gives WIN; both dead gives LOSE;
        // watched leader alive gives CONTINUE. If the watched player is the local player, a dead
        // leader gives LOSE.
        GameResult result = GameResult.CONTINUE;
        if (!player.hasLeaderAlive()) {
            if (localPlayer.hasLeaderAlive()) {
                result = GameResult.WIN;
            } else {
                result = GameResult.LOSE;
            }
        }
        return result;
    }


    @Override
    public void onUnitKilled(Unit unit, UnitKiller killer) {

        // Deaths of non-leader units do not trigger the game-over check.
        if (unit.isLeader()) {
            gameManager.maybeGameOver();
        }
    }
}
