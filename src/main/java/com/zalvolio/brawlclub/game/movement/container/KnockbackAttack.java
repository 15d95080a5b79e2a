/*
 * Holds a knockback attack whose MoveAndActionController is built by the caller. execute advances
 * that controller one move, and isValid requires a clear path and a unit at the victim's position.
 * Unlike Attack, it leaves the movement's coordinates unchanged.
 */
package com.zalvolio.brawlclub.game.movement.container;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.movement.controller.MoveAndActionController;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Movement;

public class KnockbackAttack extends MoveContainer {

    private Unit victim;
    private Movement movement;
    private MoveAndActionController movementController;


    public KnockbackAttack(GameState gameState, Unit victim, Movement movement,
                           MoveAndActionController moveAndActionController) {
        super(gameState);
        this.victim = victim;
        this.movement = movement;
        this.movementController = moveAndActionController;
    }

    @Override
    public void execute() {
        movementController.makeNextMove();
    }

    @Override
    public boolean isValid() {
        // gameState here is the inherited field set by the superclass constructor.
        return isPathUnobstructedWithoutUnit(movement) && gameState.isUnitAt(victim.getX(), victim.getY());
    }

}
