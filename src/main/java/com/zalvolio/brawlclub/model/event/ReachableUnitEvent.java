/*
 * Event pairing a Coordinate with the attacking Unit. Both are set only in the constructor, and
 * subscribers read them through the two getters to act on a reachable target.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;

public class ReachableUnitEvent {

    private Coordinate coordinate;
    private Unit attackingUnit;

    public ReachableUnitEvent(Coordinate c, Unit attackingUnit) {
        this.coordinate=c;
        this.attackingUnit = attackingUnit;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }
    public Unit getAttackingUnit() { return attackingUnit; };

}
