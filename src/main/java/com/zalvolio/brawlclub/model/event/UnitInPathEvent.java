/*
 * Event describing a Coordinate with respect to a path. It carries the attacking Unit and a flag
 * that tells subscribers whether to add the coordinate to the path. All three values are set only
 * in the constructor and read through getCoordinate, addToPath and getAttackingUnit.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;

public class UnitInPathEvent {

    private Coordinate coordinate;
    private boolean addToPath;
    private Unit attackingUnit;

    public UnitInPathEvent(Coordinate c, boolean addToPath, Unit attackingUnit) {
        this.coordinate=c;
        this.addToPath = addToPath;
        this.attackingUnit = attackingUnit;

    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public boolean addToPath(){ return addToPath; }

    public Unit getAttackingUnit() { return attackingUnit; };

}
