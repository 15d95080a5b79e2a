/*
 * Walks a unit along a path and then hands the victim to a supplied Action, unless the movement
 * was cancelled. It starts with no MoveContainer, so setMoveContainer must supply one before the
 * base finish reports it.
 */
package com.zalvolio.brawlclub.game.movement.controller;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;

import java.util.List;

public class MoveAndActionController extends MovementController {
    private Unit victim;
    private Action finishAction;

    public MoveAndActionController(Unit unit, List<Coordinate> path, GameState gameState, MovementManager movementManager, TurnManager turnManager, Unit victim, Action finishAction) {
        super(unit, gameState, path, movementManager, turnManager);
        this.victim = victim;
        this.finishAction = finishAction;
    }

    /**
     * Only the action is skipped on cancellation; the base finish always runs so the unit's move
     * still ends.
     */
    protected void movementFinished() {
        if (!movementCancelled) {
            finishAction.onMovementFinished(victim);
        }
        super.movementFinished();
    }
}
