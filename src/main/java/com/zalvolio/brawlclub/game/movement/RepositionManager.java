/*
 * Moves a unit straight to a dragged-over floor cell during repositioning. It builds a
 * two-coordinate path from the unit's position to the target and has a new MovementController make
 * its next move. lastCoordinate stops repeated drag events on the same cell from moving the unit
 * again.
 */
package com.zalvolio.brawlclub.game.movement;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.controller.MovementController;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;

import java.util.LinkedList;
import java.util.List;

public class RepositionManager {

    private final GameState gameState;
    private final MovementManager movementManager;
    private final TurnManager turnManager;
    /**
     * Last accepted target cell; it starts as Coordinate.nullValue() and is updated before each
     * move.
     */
    private Coordinate lastCoordinate;

    public RepositionManager(GameState gameState, MovementManager movementManager, TurnManager turnManager){
        this.gameState = gameState;
        this.movementManager= movementManager;
        this.turnManager = turnManager;
        this.lastCoordinate = Coordinate.nullValue();
    }

    public void tryMoveTo(Unit unit, int col, int row) {
        Tile tile = gameState.getTileAt(col, row);
        if(tile!=null){
            // A cell is accepted only if it is a Floor, lies at row 8 or beyond, and differs from
            // the last accepted cell.
            if(tile instanceof Floor && isValidRow(row) && isDifferentThanLast(col, row)){
                lastCoordinate = new Coordinate(col, row);
                List<Coordinate> path = new LinkedList<>();
                path.add(new Coordinate(unit.getX(), unit.getY()));
                path.add(lastCoordinate);
                // The controller gets the unit looked up by id in gameState, not the instance
                // passed in.
                MovementController movementController = new MovementController(gameState.getUnitWithId(unit.getId()),gameState,
                        path , movementManager , turnManager);
                movementController.makeNextMove();
            }
        }
    }

    private boolean isValidRow(int row) {
        // Row 7 is rejected and rows 8 and above are accepted.
        return row>=8;
    }

    private boolean isDifferentThanLast(int col, int row){
        return  !lastCoordinate.equals(new Coordinate(col, row));
    }
}
