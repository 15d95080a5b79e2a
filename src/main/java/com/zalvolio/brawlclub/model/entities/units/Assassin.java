/*
 * Describes the assassin unit type for the shared Unit base. It reports the ASSASSIN class, is
 * melee and supplies poison traps that carry a fixed damage value. Because isRanged is false,
 * victims of its attacks take damage with a start offset of 0 in Unit.onAttack.
 */
package com.zalvolio.brawlclub.model.entities.units;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.traps.PoisonTrap;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.traps.TrapClass;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.UnitClass;

import java.util.List;

public class Assassin extends Unit {

    /**
     * Damage value given to each PoisonTrap this assassin creates; it stays 5 because nothing in
     * this class writes it.
     */
    private int poisonTrapDamage = 5;

    public Assassin(Item item, Player player, Stats stats, String id, int x, int y, boolean leader) {
        super(item, player, stats, id, x, y, leader);
    }

    @Override
    public UnitClass getUnitClass() {
        return UnitClass.ASSASSIN;
    }

    @Override
    public boolean isRanged() {
        return false;
    }

    @Override
    public Trap createTrap(GameState gameState, List<Coordinate> coordinates, Floor container, MovementManager movementManager, TurnManager turnManager) {
        return new PoisonTrap(this, container, movementManager, turnManager, poisonTrapDamage);
    }

    @Override
    public TrapClass getTrapClass() {
        return TrapClass.POISON_TRAP;
    }

    @Override
    public UnitClass getOwnersClass() {
        return getUnitClass();
    }
}
