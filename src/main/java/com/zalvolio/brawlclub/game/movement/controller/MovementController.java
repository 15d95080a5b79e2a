/*
 * Drives a unit along a list of coordinates one tile per step. Each step goes to MovementManager
 * with a callback that syncs the view, lets the entered tile react, requests the next step and
 * then posts an UpdateUnitPositionEvent, so the walk runs as a chain of callbacks. It ends when
 * the path runs out, a step is blocked or cancelMovement was called, and movementFinished then
 * reports to MovementManager. Subclasses extend that finish with an attack or an action.
 */
package com.zalvolio.brawlclub.game.movement.controller;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.container.MoveContainer;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.Wall;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.UpdateUnitPositionEvent;
import com.zalvolio.brawlclub.model.network.Coordinate;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MovementController {
    protected UnitView unitView;
    /**
     * Checked before every step and by subclass finishes, so a cancellation stops the walk at the
     * next step.
     */
    protected boolean movementCancelled = false;

    private GameState gameState;
    private List<Coordinate> path;
    private MovementManager movementManager;
    private TurnManager turnManager;
    private MoveContainer moveContainer;

    public MovementController(Unit unit, GameState gameState, List<Coordinate> path, MovementManager movementManager, TurnManager turnManager, MoveContainer moveContainer) {
        this.unitView = gameState.getUnitViewFromId(unit.getId());
        this.gameState = gameState;
        this.path = path;
        this.movementManager = movementManager;
        this.turnManager = turnManager;
        this.moveContainer = moveContainer;
    }

    public MovementController(Unit unit, GameState gameState, List<Coordinate> path, MovementManager movementManager, TurnManager turnManager) {
        // No container here, so movementFinished passes null unless setMoveContainer is called
        // first.
        this(unit, gameState, path, movementManager, turnManager, null);
    }

    public void makeNextMove() {
        if (hasMovementFinished()) {
            movementFinished();
        } else {
            // The given list is consumed from the front, so each call takes exactly one step.
            Coordinate coordinate = path.remove(0);
            final Tile nextTile = gameState.getTileAt(coordinate.getX(), coordinate.getY());
            // A step may enter any non-null tile except a wall or another unit; the mover's own
            // tile passes, so a path that starts at its current cell works. A blocked step ends
            // the whole movement early.
            if (nextTile != null && !(nextTile instanceof Wall) && !((nextTile instanceof Unit) && !nextTile.equals(unitView.getUnit()))) {
                MovementCallback nextMove = new MovementCallback() {
                    @Override
                    public void onMovementFinished() {
                        unitView.syncPositionOnScreen();
                        // The tile reacts before the next step is requested, so a cancellation it
                        // triggers takes effect immediately.
                        nextTile.onUnitEncountered(unitView.getUnit(), MovementController.this);
                        makeNextMove();
                        EventBus.getDefault().post(new UpdateUnitPositionEvent(unitView.getUnit()));
                    }
                };
                movementManager.updateUnitPosition(nextTile, unitView, nextMove);
            } else {
                movementFinished();
            }
        }

    }

    private boolean hasMovementFinished() {
        return movementCancelled || path.isEmpty();
    }

    protected void movementFinished() {
        gameState.fixUnitsZOrder();
        // During the reposition period units keep their move and nothing is reported to
        // MovementManager.
        if (!gameState.isRepositionPeriod()) {
            unitView.getUnit().setCanMove(false);
            movementManager.movementFinished(moveContainer);
        }
    }

    public void cancelMovement() {
        movementCancelled = true;
    }

    public void setMoveContainer(MoveContainer moveContainer) {
        this.moveContainer = moveContainer;
    }
}
