/*
 * A trap that poisons the non-allied unit that triggers it and always stops that unit's movement.
 * The effect records the owner's unit class and deals the configured damage each turn. Its
 * lifetime of 1 means it expires after two turn changes unless triggered first.
 */
package com.zalvolio.brawlclub.model.entities.traps;

import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.entities.units.effects.PoisonEffect;

public class PoisonTrap extends Trap {

    private int damagePerTurn;

    public PoisonTrap(Unit unitOwner, Floor container, MovementManager movementManager,
                      TurnManager turnManager, int damagePerTurn) {
        super(unitOwner, 1, container, movementManager, turnManager);
        this.damagePerTurn = damagePerTurn;
    }

    @Override
    protected boolean cancelsMovement(Unit unit) {
        return true;
    }

    @Override
    protected void activate(Unit unit) {
        // The owner's class goes into the effect, presumably so the poison damage can be credited
        // to it.
        unit.addEffect(new PoisonEffect(getUnitOwner().getUnitClass(), damagePerTurn));
    }
}
