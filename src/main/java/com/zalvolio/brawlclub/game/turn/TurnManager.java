/*
 * Keeps the turn clock and passes turns between players in response to turn updates from the game
 * repository. A single countdown first runs a ten-second reposition period and is switched to
 * fifteen-second turns when it first expires. When the repository reports a new player id, the
 * switch waits for unit movement to finish. It then flags the players, runs the subscribed turn
 * callbacks, posts a ChangeTurnEvent, restarts the countdown and animates the clock bar.
 * setClockBar must precede startRepositionPeriod and any turn change, and setMovementManager must
 * precede the first turn update, since both objects are used without null checks.
 */
package com.zalvolio.brawlclub.game.turn;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.ui.ClockBarView;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.event.ChangeTurnEvent;
import com.zalvolio.brawlclub.model.event.RemainingTime;
import com.zalvolio.brawlclub.model.event.RepositionPeriodStartedEvent;
import com.zalvolio.brawlclub.repository.GameRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.commons.time.CountdownTimer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Class that manages game turns. Calculates remaining time for the current player to complete its turn. It also
 * contains the logic that passes turns to the next player based on the turn updates received from the game repository.
 */

public class TurnManager {

    public static final int DEFAULT_TURN_SECONDS = 15;
    private final GameState gameState;
    private final GameRepo gameRepo;
    private ClockBarView clockBar;
    private CountdownTimer turnTimer;
    /**
     * Id of the player whose turn it is. It stays null until the first turn update arrives, so
     * getCurrentPlayer returns null before then.
     */
    private String playerTurn;
    private MovementManager movementManager;

    private List<ChangeTurnCallback> changeTurnCallbacks = new LinkedList<>();


    public TurnManager(final GameState gameState, final GameRepo gameRepo) {
        this.gameState = gameState;
        this.gameRepo = gameRepo;
        setupTurnTimer();
    }

    private void setupTurnTimer() {
        // The first countdown is the reposition period.
        turnTimer = new CountdownTimer(10);
        turnTimer.addCallback(new CountdownTimer.Callback() {

            @Override
            public void onCountdownFinished() {
                // Posts a final RemainingTime of zero so listeners see the countdown reach its
                // end.
                onUpdate(0);
                if (gameState.isRepositionPeriod()) {
                    // When the reposition period ends, the local network player's squad is sent to
                    // the repository.
                    gameState.onRepositionPeriodFinished();

                    gameRepo.updateGameSquad(gameState.getLocalGameNetworkPlayer());
                }
                // From here on, every restart counts the fifteen-second turn length instead of the
                // initial ten seconds.
                turnTimer.setMaxTime(DEFAULT_TURN_SECONDS);
            }

            @Override
            public void onUpdate(final int timeRemaining) {
                EventBus.getDefault().post(new RemainingTime(timeRemaining));
            }

        });
    }

    /**
     * Starts the turn of the player with id playerId and notifies the turn change.
     *
     * @param playerId Player id.
     */
    public void notifyStartTurn(final String playerId) {
        for (Player player : gameState.getPlayers()) {
            if (player.getId().equals(playerId)) {
                player.startTurn();
            }
        }
        notifyChangeTurn(playerId);
    }

    public void startListeningForUpdates() {
        gameRepo.receiveTurnUpdates(new RepoCallback<String>() {
            @Override
            public void onSuccess(final String playerId) {
                // An update for the player who already has the turn is ignored, so repeated
                // updates don't restart the clock. playerTurn starts null, so the first update
                // always passes.
                if (!playerId.equals(TurnManager.this.playerTurn)) {
                    final MovementManager.MovementsFinishedCallback movementsFinishedCallback = new MovementManager.MovementsFinishedCallback() {
                        @Override
                        public void movementsFinished() {
                            serverChangeTurn(playerId);
                        }
                    };
                    // The turn change is deferred until current unit movements end; otherwise it
                    // happens at once.
                    if (movementManager.unitsAreMoving()) {
                        movementManager.addMovementsFinishedCallBack(movementsFinishedCallback);
                    } else {
                        movementsFinishedCallback.movementsFinished();
                    }
                }
            }

            @Override
            public void onError(final String message) {
            }
        });
    }

    private void serverChangeTurn(final String playerId) {
        this.playerTurn = playerId;
        for (final Player player : gameState.getPlayers()) {
            // Only players whose id matches get the turn flag; all others are cleared.
            player.setIsTurn(player.getId().equals(this.playerTurn));
        }
        notifyStartTurn(playerId);
        turnTimer.restart();

        // 15 s × 1000 = 15000 ms, matching the restarted countdown.
        clockBar.animate(DEFAULT_TURN_SECONDS * 1000L);
    }

    /**
     * Process to run when player turn changes. Returns if it should remove the callback or not.
     */
    public interface ChangeTurnCallback {

        boolean changeTurn(String playerId);

    }

    public void subscribeChangeTurn(final ChangeTurnCallback changeTurnCallback) {
        changeTurnCallbacks.add(changeTurnCallback);
    }

    private void notifyChangeTurn(final String playerId) {
        for (Iterator<ChangeTurnCallback> iterator = changeTurnCallbacks.iterator(); iterator.hasNext(); ) {
            ChangeTurnCallback changeTurnCallback = iterator.next();
            // A callback that returns true is one-shot. Removing it through the iterator avoids a
            // ConcurrentModificationException while the list is being walked.
            if (changeTurnCallback.changeTurn(playerId)) {
                iterator.remove();
            }
        }
        EventBus.getDefault().post(new ChangeTurnEvent(playerId));
    }

    /**
     * @return the player able to make move at the current turn.
     */
    public Player getCurrentPlayer() {
        for (final Player player : gameState.getPlayers()) {
            if (player.getId().equals(playerTurn)) {
                return player;
            }
        }
        return null;
    }

    public void startRepositionPeriod() {
        // During repositioning the first player in the list holds the turn flag, so the list must
        // not be empty.
        gameState.getPlayers().get(0).setIsTurn(true);
        turnTimer.restart();

        // 10 000 ms matches the ten-second first countdown created in setupTurnTimer.
        clockBar.animate(10 * 1000L);
        EventBus.getDefault().post(new RepositionPeriodStartedEvent());
    }

    public void setClockBar(final ClockBarView clockBar) {
        this.clockBar = clockBar;
    }

    public void setMovementManager(final MovementManager movementManager) {
        this.movementManager = movementManager;
    }

    public void destroy() {
        this.turnTimer.destroy();
    }

}
