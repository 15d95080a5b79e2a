/*
 * Queues and runs game moves one at a time, animates unit steps and notifies listeners as moves
 * complete. Movements arrive from the game repository and are wrapped in a MoveUnit, Attack or
 * SetUpTrap container. Each container is appended to moveContainers, whose head is the move
 * currently running. A container reports back through movementFinished, which removes it, fires
 * the callbacks and starts the next head. updateUnitPosition animates a unit to a tile over 100 ms
 * and calls the step's MovementCallback when done, unless a newer step has replaced it.
 */
package com.zalvolio.brawlclub.game.input;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.factory.TrapViewFactory;
import com.zalvolio.brawlclub.game.movement.container.Attack;
import com.zalvolio.brawlclub.game.movement.container.MoveContainer;
import com.zalvolio.brawlclub.game.movement.container.MoveUnit;
import com.zalvolio.brawlclub.game.movement.container.SetUpTrap;
import com.zalvolio.brawlclub.game.movement.controller.MovementCallback;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Movement;
import com.zalvolio.brawlclub.repository.GameRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MovementManager {
    private final GameState gameState;
    private final TrapViewFactory trapViewFactory;
    private final TurnManager turnManager;
    private final GameRepo gameRepo;
    private MovementAnimationListener animatorListener;
    private MovementUpdateListener movementUpdateListener;
    /**
     * The head is the move being executed, and later entries wait. The list is non-empty exactly
     * while something is queued or running, which is what unitsAreMoving reports.
     */
    private LinkedList<MoveContainer> moveContainers = new LinkedList<>();
    /**
     * One-shot listeners: each is removed right after it is called, so it must be re-added to hear
     * about the next time the queue drains.
     */
    private List<MovementsFinishedCallback> movementsFinishedCallbacks = new LinkedList<>();
    private List<UnitsMovementCallback> unitsMovementCallbacks = new LinkedList<>();
    /**
     * Guards notifyMovementsFinished against re-entry from inside a callback, so nested calls
     * return without touching the iterator already in use.
     */
    private boolean notifying = false;

    public MovementManager(
            GameState gameState,
            TrapViewFactory trapViewFactory,
            TurnManager turnManager,
            GameRepo gameRepo) {
        this.gameState = gameState;
        this.trapViewFactory = trapViewFactory;
        this.turnManager = turnManager;
        this.gameRepo = gameRepo;
    }

    public void listenForPathUpdates() {
        this.gameRepo.receiveMovementUpdates(new RepoCallback<Movement>() {
            @Override
            public void onSuccess(Movement movement) {
                Player localPlayer = MovementManager.this.gameState.getLocalPlayer();
                // When the local player has index 2, each incoming coordinate is mirrored in place
                // over the COLS by ROWS board before the move is built. Any other index uses the
                // coordinates unchanged.
                if (localPlayer.getPlayerIndex() == 2) {
                    for (Coordinate coordinate:movement.getCoordinates()){
                        coordinate.mirror(GameState.COLS, GameState.ROWS);
                    }

                }
                MovementManager.this.makeMove(movement);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    public void makeMove(Movement movement) {
        MoveContainer moveContainer = null;
        switch (movement.getMoveType()) {
            case MOVE_UNIT:
                moveContainer = new MoveUnit(gameState, movement, this, turnManager);
                break;
            case ATTACK:
                moveContainer = new Attack(gameState, movement, this, turnManager);
                break;
            case SETUP_TRAP:
                moveContainer = new SetUpTrap(gameState, movement, this, turnManager,
                        this.trapViewFactory);
                break;
            default:
                // do nothing
        }
        maybeExecuteMove(moveContainer);
    }

    /**
     * Puts a move ahead of everything queued. It starts at once only if the queue was empty.
     * Otherwise it runs right after the current head finishes, because movementFinished removes
     * that head by identity and then runs whatever is first.
     */
    public void maybeExecuteMoveFirst(MoveContainer move) {
        moveContainers.addFirst(move);
        if (isFirstMove()) {
            maybeExecuteMove();
        }
    }

    private void maybeExecuteMove(MoveContainer move) {
        moveContainers.add(move);
        // A size of 1 after adding means nothing was running, so this move starts now. Otherwise
        // it waits until movementFinished reaches it.
        if (isFirstMove()) {
            maybeExecuteMove();
        }
    }

    private void maybeExecuteMove() {
        if (!moveContainers.isEmpty()) {
            MoveContainer moveContainer = moveContainers.get(0);
            if (moveContainer.isValid()) {
                moveContainer.execute();
            } else {
                movementFinished(moveContainer);
            }
        }
    }

    private boolean isFirstMove() {
        return moveContainers.size() == 1;
    }

    public boolean unitsAreMoving() {
        return !moveContainers.isEmpty();
    }

    public void movementFinished(MoveContainer moveContainer) {
        if (moveContainer != null) {
            this.moveContainers.remove(moveContainer);
            // The drained-queue callbacks fire before the per-move callbacks and before the next
            // move starts, so unitsAreMoving reports false while they run.
            if (this.moveContainers.isEmpty()) {
                notifyMovementsFinished();
            }
            notifyUnitFinishedMoving();
            maybeExecuteMove();
        }
    }

    public interface MovementsFinishedCallback {
        void movementsFinished();
    }

    public interface UnitsMovementCallback {
        void onUnitFinishedMoving();
    }

    public void addMovementsFinishedCallBack(MovementsFinishedCallback movementsFinishedCallback) {
        movementsFinishedCallbacks.add(movementsFinishedCallback);
    }

    public void addUnitsMovementCallback(UnitsMovementCallback callback) {
        unitsMovementCallbacks.add(callback);
    }

    public void notifyUnitFinishedMoving() {
        for (UnitsMovementCallback unitsMovementCallback:unitsMovementCallbacks) {
            unitsMovementCallback.onUnitFinishedMoving();;
        }
    }

    public void notifyMovementsFinished() {
        if (!this.notifying) {
            this.notifying = true;
            Iterator<MovementsFinishedCallback> iterator = this.movementsFinishedCallbacks.iterator();
            while (iterator.hasNext()) {
                MovementsFinishedCallback callback = iterator.next();
                callback.movementsFinished();
                iterator.remove();
            }
            this.notifying = false;
        }
    }

    public void updateUnitPosition(Tile tile, UnitView unitView,
                                   MovementCallback movementCallback) {
        Unit unit = unitView.getUnit();
        // Captured before setFinalPosition, so the animation starts from the unit's previous
        // coordinates even if that call changes what getX and getY return.
        int currentXValue = unit.getX();
        int currentYValue = unit.getY();
        unit.setFinalPosition(tile.getX(), tile.getY());
        this.gameState.getCellView(tile.getX(), tile.getY()).setOnPath(false);
        // A step that is still animating is not stopped. Its listeners are switched off so it no
        // longer moves the view or calls its callback, and the new step takes over.
        if (this.animatorListener != null) {
            this.animatorListener.cancel();
            this.movementUpdateListener.cancel();
        }
        this.animatorListener = new MovementAnimationListener(movementCallback);
        this.movementUpdateListener = new MovementUpdateListener(unitView,
                currentXValue, currentYValue, tile.getX(), tile.getY());

        // Progress runs from 0 to 1 over 100 ms, and the update listener maps it onto grid
        // coordinates.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(this.movementUpdateListener);
        valueAnimator.addListener(this.animatorListener);
        valueAnimator.start();
    }

    private class MovementUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final UnitView unitView;
        private final int fromX;
        private final int toX;
        private final int fromY;
        private final int toY;
        private boolean playing = true;


        public MovementUpdateListener(UnitView unitView, int fromX, int fromY, int toX, int toY) {
            this.unitView = unitView;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (this.playing) {
                // Linear interpolation: going from (2, 3) to (3, 3), a progress of 0.5 places the
                // view at (2.5, 3).
                float progress = animation.getAnimatedFraction();
                this.unitView.setPosition(
                        fromX + (toX - fromX) * progress,
                        fromY + (toY - fromY) * progress);
            }
        }

        public void cancel() {
            this.playing = false;
        }
    }

    private class MovementAnimationListener extends AnimatorListenerAdapter {
        private boolean playing = true;
        private final MovementCallback movementCallback;

        public MovementAnimationListener(MovementCallback movementCallback) {
            this.movementCallback = movementCallback;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Cancelled listeners skip this block. A replaced step therefore neither clears the
            // fields now held by its replacement nor reports completion.
            if (playing) {
                MovementManager.this.animatorListener = null;
                MovementManager.this.movementUpdateListener = null;
                this.movementCallback.onMovementFinished();
            }
        }

        public void cancel() {
            this.playing = false;
        }
    }
}
