/*
 * Wraps an attack received as a Movement. Its last coordinate is the victim's cell, which is taken
 * off the list, so the remaining coordinates form the approach path for an AttackController.
 * execute advances that controller by one move. isValid requires a clear path and a unit still
 * standing where the victim is.
 */
package com.zalvolio.brawlclub.game.movement.container;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.controller.AttackController;
import com.zalvolio.brawlclub.game.movement.controller.MovementController;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Movement;

public class Attack extends MoveContainer {

    private GameState gameState;
    private Movement movement;
    private Unit victim;
    private MovementController movementController;

    public Attack(GameState gameState, Movement movement, MovementManager movementManager, TurnManager turnManager) {
        super(gameState);
        this.gameState = gameState;
        this.movement = movement;
        // The victim's cell is removed from the movement before the controller is built, so the
        // controller never walks onto it.
        Coordinate victimCoordinate = movement.getCoordinates().remove(movement.getCoordinates().size()-1);
        // Without a game state, only the coordinate removal happens; no victim or controller is
        // set.
        if(gameState!=null) {
            this.victim = (Unit) gameState.getTileAt(victimCoordinate.getX(), victimCoordinate.getY());
            this.movementController = new AttackController(gameState.getUnitViewFromId(movement.getUnitId()),
                    gameState, movement.getCoordinates(), movementManager, turnManager, victim, this);
        }
    }

    @Override
    public void execute() {
        movementController.makeNextMove();
    }

    @Override
    public boolean isValid() {
        // Checks the victim's current x and y, so a victim that has moved or left the board makes
        // the attack invalid.
        return isPathUnobstructedWithoutUnit(movement) && gameState.isUnitAt(victim.getX(), victim.getY());
    }
}
