/*
 * A tile placed on a floor cell that belongs to a unit, expires after a number of turn changes,
 * and fires when a non-allied unit meets it. It takes its coordinates from the containing floor
 * and subscribes to the turn manager when constructed. Each turn change counts down, and an
 * untriggered trap removes itself from the floor and its presenter when the count runs out.
 * maybeActivate filters out allies; activate runs the subclass effect and, if the subclass asks,
 * stops the unit's movement.
 */
package com.zalvolio.brawlclub.model.entities.traps;

import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.controller.MovementController;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.entity.TrapPresenter;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;

public abstract class Trap extends Tile implements TurnManager.ChangeTurnCallback {

    private Unit unitOwner;
    private int turnsLeft;
    private boolean wasActivated;
    private Floor container;
    private TurnManager turnManager;

    protected MovementManager movementManager;

    private TrapPresenter trapPresenter;

    public Trap(Unit unitOwner, int totalTurns, Floor container, MovementManager movementManager,
                TurnManager turnManager) {
        super(container.getX(), container.getY());
        this.unitOwner = unitOwner;
        // Counts turn changes, not full turns. Example: a lifetime of 1 allows two changes before
        // expiry.
        this.turnsLeft = totalTurns * 2;
        this.container = container;
        this.movementManager = movementManager;
        this.turnManager = turnManager;
        // Subscribing in the constructor means every trap starts counting down as soon as it
        // exists.
        turnManager.subscribeChangeTurn(this);
    }

    public Unit getUnitOwner() {
        return unitOwner;
    }

    @Override
    public boolean changeTurn(String playerTurn) {
        --turnsLeft;
        if (turnsLeft <= 0 && !wasActivated) {
            removeTrap();
            return true;
        }
        return false;
    }

    /**
     * The presenter is told only if one has been set, and the trap is then taken off its floor.
     */
    public void removeTrap() {
        if (null != trapPresenter) {
            trapPresenter.onTrapDeleted();
        }
        container.removeTrap(this);
    }

    public void setTrapPresenter(TrapPresenter trapPresenter) {
        this.trapPresenter = trapPresenter;
    }

    protected void activate(Unit unit, MovementController movementController) {
        // Set first, so a turn change during the effect cannot remove the trap as expired.
        wasActivated = true;
        unit.onTrapTrigger(this);
        activate(unit);
        if (cancelsMovement(unit)) {
            // Cancelling comes after the effect, so the effect is applied even to a unit whose
            // move is stopped.
            movementController.cancelMovement();
        }
    }

    public boolean wasActivated() {
        return wasActivated;
    }

    /**
     * Returns true when the unit is not an ally of the owner and the trap fired. The presenter is
     * told the trap is deleted here, but the trap is not taken off its floor.
     */
    public boolean maybeActivate(Unit unit, MovementController movementController) {
        if (!unitOwner.isAlly(unit)) {
            activate(unit, movementController);
            if (null != trapPresenter) {
                trapPresenter.onTrapDeleted();
            }
            return true;
        }
        return false;
    }

    protected abstract boolean cancelsMovement(Unit unit);

    protected abstract void activate(Unit unit);
}
