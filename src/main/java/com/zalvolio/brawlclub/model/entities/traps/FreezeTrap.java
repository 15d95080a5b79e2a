/*
 * A trap that freezes the non-allied unit that triggers it, for a set number of turns, and always
 * stops that unit's current movement. It passes a lifetime of 1 to Trap, so it expires after two
 * turn changes unless triggered first.
 */
package com.zalvolio.brawlclub.model.entities.traps;

import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.entities.units.effects.FreezeEffect;

public class FreezeTrap extends Trap {

    private int freezeTurns;

    public FreezeTrap(Unit unitOwner, Floor container, MovementManager movementManager,
                      TurnManager turnManager, int freezeTurns) {
        super(unitOwner, 1, container, movementManager, turnManager);
        this.freezeTurns = freezeTurns;
    }

    @Override
    protected boolean cancelsMovement(Unit unit) {
        return true;
    }

    @Override
    protected void activate(Unit unit) {
        unit.addEffect(new FreezeEffect(freezeTurns));
    }
}
