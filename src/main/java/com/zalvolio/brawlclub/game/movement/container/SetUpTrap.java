/*
 * Places a trap described by a Movement. Its last coordinate is the trap's floor cell and is
 * removed from the list, and the moving unit creates the Trap from the remaining coordinates.
 * execute does all its work at once: it builds and posts the trap view, attaches the trap to the
 * floor, and stops the unit from moving. It then reports completion to MovementManager itself
 * instead of leaving that to a controller.
 */
package com.zalvolio.brawlclub.game.movement.container;

import android.view.View;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.factory.TrapViewFactory;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.entity.view.TrapView;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.TrapAddedEvent;
import com.zalvolio.brawlclub.model.event.UpdateUnitPositionEvent;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Movement;

import org.greenrobot.eventbus.EventBus;

public class SetUpTrap extends MoveContainer {

    private Movement movement;
    private TurnManager turnManager;
    private MovementManager movementManager;
    private final TrapViewFactory trapViewFactory;
    private Floor floor;
    private Unit unit;
    private Trap trap;

    public SetUpTrap(GameState gameState, Movement movement, MovementManager movementManager, TurnManager turnManager, TrapViewFactory trapViewFactory){
        super(gameState);
        this.movement = movement;
        this.turnManager = turnManager;
        this.movementManager = movementManager;
        this.trapViewFactory = trapViewFactory;

        // The tile at this coordinate is cast to Floor, so it must be a floor cell, or a
        // ClassCastException is thrown.
        Coordinate trapCoordinates = movement.getCoordinates().remove(movement.getCoordinates().size()-1);
        if(gameState!=null) {
            this.floor = (Floor) gameState.getTileAt(trapCoordinates.getX(), trapCoordinates.getY());
            this.unit = gameState.getUnitWithId(movement.getUnitId());
            this.trap = unit.createTrap(gameState, movement.getCoordinates(), floor,
                    movementManager,
                    turnManager);
        }
    }

    @Override
    public void execute() {
        TrapView trapView = trapViewFactory.createView(trap);
        trap.setTrapPresenter(trapView);
        // Traps set by units not owned by the local player get a view that is hidden on this
        // device.
        if (!unit.isOwnedByLocalPlayer()) trapView.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new TrapAddedEvent(trapView));
        EventBus.getDefault().post(new UpdateUnitPositionEvent(unit));
        floor.addTrap(trap);
        // Setting a trap uses up the unit's move.
        unit.setCanMove(false);
        // No controller drives this move, so completion is reported here, after the trap has been
        // fully set up.
        movementManager.movementFinished(this);
    }

    @Override
    public boolean isValid() {
        // Validity depends only on the path; the trap cell itself is not checked.
        return isPathUnobstructedWithoutUnit(movement);
    }
}
