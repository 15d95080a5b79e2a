/*
 * Creates playable units from network data. createUnit reads the unit's class value, position and
 * id from a GameNetworkUnit and hands them to the matching per-class builder. Each builder
 * combines the owning player, the equipped item, that class's base stats from the UnitsStorage
 * singleton, the id, the x and y coordinates and the leader flag.
 */
package com.zalvolio.brawlclub.game.factory;

import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.units.Archer;
import com.zalvolio.brawlclub.model.entities.units.Assassin;
import com.zalvolio.brawlclub.model.entities.units.Knight;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.GameNetworkUnit;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.UnitClass;
import com.zalvolio.brawlclub.storage.UnitsStorage;

public class UnitFactory {
    private final UnitsStorage unitsStorage;

    public UnitFactory() {
        this.unitsStorage = UnitsStorage.getInstance();
    }

    /**
     * Stats are looked up by UnitClass on every call rather than kept in this factory. The
     * position is split into its x and y components for the constructor.
     */
    public Archer createArcher(Player player, Coordinate position, String unitId, Item item, boolean leader) {
        return new Archer(
                item,
                player,
                this.unitsStorage.getUnitStats(UnitClass.ARCHER),
                unitId,
                position.getX(),
                position.getY(),
                leader
        );
    }

    public Knight createKnight(Player player, Coordinate position, String unitId, Item item, boolean leader) {
        return new Knight(
                item,
                player,
                this.unitsStorage.getUnitStats(UnitClass.KNIGHT),
                unitId,
                position.getX(),
                position.getY(),
                leader
        );
    }

    public Assassin createAssassin(Player player, Coordinate position, String unitId, Item item, boolean leader) {
        return new Assassin(
                item,
                player,
                this.unitsStorage.getUnitStats(UnitClass.ASSASSIN),
                unitId,
                position.getX(),
                position.getY(),
                leader
        );
    }

    public Unit createUnit(Player player, Item item, GameNetworkUnit gameNetworkUnit, boolean leader) {
        Unit createdUnit = null;
        // The position is read once and shared by whichever builder runs.
        Coordinate position = gameNetworkUnit.getPosition();
        // A null class value makes the switch throw NullPointerException. Any class value without
        // a case leaves createdUnit null, and that null is returned to the caller.
        switch (gameNetworkUnit.getUnitClassVal()) {
            case ARCHER:
                createdUnit = createArcher(player, position, gameNetworkUnit.getId(), item, leader);
                break;
            case ASSASSIN:
                createdUnit = createAssassin(player, position, gameNetworkUnit.getId(), item, leader);
                break;
            case KNIGHT:
                createdUnit = createKnight(player, position, gameNetworkUnit.getId(), item, leader);
                break;
            default:
                break;
        }
        return createdUnit;
    }
}
