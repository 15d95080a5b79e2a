/*
 * Serializable snapshot of one unit: its id, class, board position and equipped item id. It is
 * built either from a live Unit or from separate parts. Firebase exchanges the class as its name
 * string, while getUnitClassVal returns the enum.
 */
package com.zalvolio.brawlclub.model.network;

import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class GameNetworkUnit implements Serializable {

    private String id;
    private UnitClass unitClass;
    private Coordinate position;
    private int itemId;

    public GameNetworkUnit() {
    }

    public GameNetworkUnit(Unit unit) {
        this.id = unit.getId();
        this.unitClass = unit.getUnitClass();
        // Copies the int x and y into a fresh Coordinate, so later changes to the unit do not
        // alter this snapshot.
        this.position = new Coordinate(unit.getX(), unit.getY());
        this.itemId = unit.getItemId();
    }

    public GameNetworkUnit(String id, UnitClass unitClass, Coordinate position, int itemId) {
        this.id = id;
        this.unitClass = unitClass;
        this.position = position;
        this.itemId = itemId;
    }

    public String getId() {
        return id;
    }

    @Exclude
    public UnitClass getUnitClassVal() {
        return unitClass;
    }

    public Coordinate getPosition() {
        return position;
    }

    public String getUnitClass() {
        // Throws NullPointerException while unitClass is unset.
        return unitClass.name();
    }

    public void setUnitClass(String unitClass) {
        // Accepts only an exact UnitClass constant name; any other string throws
        // IllegalArgumentException.
        this.unitClass = UnitClass.valueOf(unitClass);
    }

    public int getItemId() {
        return itemId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
