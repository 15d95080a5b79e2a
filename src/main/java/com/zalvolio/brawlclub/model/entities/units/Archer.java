/*
 * Describes the archer unit type for the shared Unit base. It reports the ARCHER class, answers
 * true to isRanged and supplies freeze traps. Because it is ranged, when an archer attacks,
 * Unit.onAttack delays the victim's damage and death timing by a start offset of 1000 instead of
 * 0.
 */
package com.zalvolio.brawlclub.model.entities.units;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.traps.FreezeTrap;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.traps.TrapClass;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.UnitClass;

import java.util.List;

public class Archer extends Unit {

    /**
     * Turn count handed to each FreezeTrap this archer creates; nothing in this class changes it
     * from 1.
     */
    private int freezeTrapDurationInTurns = 1;

    public Archer(Item item, Player player, Stats stats, String id, int x, int y, boolean leader) {
        super(item, player, stats, id, x, y, leader);
    }

    @Override
    public UnitClass getUnitClass() {
        return UnitClass.ARCHER;
    }

    @Override
    public boolean isRanged() {
        return true;
    }

    @Override
    public Trap createTrap(GameState gameState, List<Coordinate> coordinates, Floor container, MovementManager movementManager, TurnManager turnManager) {
        return new FreezeTrap(this, container, movementManager, turnManager, freezeTrapDurationInTurns);
    }

    @Override
    public TrapClass getTrapClass() {
        return TrapClass.FREEZE_TRAP;
    }

    @Override
    public UnitClass getOwnersClass() {
        return getUnitClass();
    }
}
