/*
 * Plain unit move: a MovementController is built from the unit looked up by id and the movement's
 * full coordinate list. execute advances it one move, and isValid only requires the intermediate
 * cells to be clear.
 */
package com.zalvolio.brawlclub.game.movement.container;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.controller.MovementController;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.network.Movement;

public class MoveUnit extends MoveContainer {

    private Movement movement;
    private MovementController movementController;

    public MoveUnit(GameState gameState, Movement movement, MovementManager movementManager, TurnManager turnManager) {
        super(gameState);
        this.movement = movement;
        // gameState is dereferenced here, so it must be non-null when constructing a MoveUnit.
        this.movementController = new MovementController(gameState.getUnitWithId(movement.getUnitId()),
                gameState, movement.getCoordinates() ,movementManager ,turnManager, this);
    }

    @Override
    public void execute() {
        movementController.makeNextMove();
    }

    @Override
    public boolean isValid() {
        return isPathUnobstructedWithoutUnit(movement);
    }
}
