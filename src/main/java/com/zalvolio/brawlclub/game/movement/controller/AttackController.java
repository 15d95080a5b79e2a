/*
 * Walks a unit along a path toward a victim and then has the victim receive the attack. Ranged
 * attackers skip the walk entirely.
 */
package com.zalvolio.brawlclub.game.movement.controller;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.container.MoveContainer;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;

import java.util.List;

public class AttackController extends MovementController {
    private Unit victim;

    public AttackController(UnitView unitView, GameState gameState, List<Coordinate> path, MovementManager movementManager, TurnManager turnManager, Unit victim, MoveContainer moveContainer) {
        super(unitView.getUnit(), gameState, path, movementManager, turnManager, moveContainer);
        this.victim = victim;
    }

    /**
     * Ranged units attack from where they stand, so the path is ignored and the finish step runs
     * at once.
     */
    public void makeNextMove() {
        if (unitView.getUnit().isRanged()) {
            movementFinished();
        } else {
            super.makeNextMove();
        }
    }

    /**
     * The attack lands only if the movement was not cancelled, and the base finish still runs
     * afterwards to end the unit's move.
     */
    protected void movementFinished() {
        if (!movementCancelled) {
            victim.onAttack(unitView.getUnit());
        }
        super.movementFinished();
    }
}
