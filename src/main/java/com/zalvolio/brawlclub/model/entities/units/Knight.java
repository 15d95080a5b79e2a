/*
 * Describes the knight unit type for the shared Unit base. It reports the KNIGHT class, is melee
 * and supplies knockback traps. Unlike the archer and assassin, its trap creation forwards the
 * game state and the coordinate list, which KnockBackTrap receives alongside the owner, floor and
 * managers.
 */
package com.zalvolio.brawlclub.model.entities.units;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.traps.KnockBackTrap;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.traps.TrapClass;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.UnitClass;

import java.util.List;

public class Knight extends Unit {

    public Knight(Item item, Player player, Stats stats, String id, int x, int y, boolean leader) {
        super(item, player, stats, id, x, y, leader);
    }

    @Override
    public UnitClass getUnitClass() {
        return UnitClass.KNIGHT;
    }

    @Override
    public boolean isRanged() {
        return false;
    }

    @Override
    public Trap createTrap(GameState gameState, List<Coordinate> coordinates, Floor container, MovementManager movementManager, TurnManager turnManager) {
        return new KnockBackTrap(this, gameState, coordinates, container, movementManager, turnManager);
    }

    @Override
    public TrapClass getTrapClass() {
        return TrapClass.KNOCKBACK_TRAP;
    }

    @Override
    public UnitClass getOwnersClass() {
        return getUnitClass();
    }

}
