/*
 * Holds one unit type's class, stats, buy cost and sell cost in a form Firebase can map. Firebase
 * reads and writes the class as its enum name string. The @Exclude accessors hand code the
 * UnitClass enum itself without adding a stored property.
 */
package com.zalvolio.brawlclub.model.network;

import com.zalvolio.brawlclub.model.Stats;
import com.google.firebase.database.Exclude;

public class BaseUnit {

    private UnitClass unitClass;
    private Stats stats;
    private int buyCost;
    private int sellCost;

    public BaseUnit() {
    }

    @Exclude
    public UnitClass getUnitClassValue() {
        return unitClass;
    }

    public String getUnitClass() {
        // Throws NullPointerException while unitClass is unset, as it is after the no-arg
        // constructor.
        return unitClass.name();
    }

    public void setUnitClass(String unitClassString) {
        // valueOf accepts only an exact constant name such as "ARCHER"; any other string throws
        // IllegalArgumentException.
        unitClass = UnitClass.valueOf(unitClassString);
    }

    @Exclude
    public void setUnitClass(UnitClass unitClass) {
        this.unitClass = unitClass;
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public int getBuyCost() {
        return buyCost;
    }

    public void setBuyCost(int buyCost) {
        this.buyCost = buyCost;
    }

    public int getSellCost() {
        return sellCost;
    }

    public void setSellCost(int sellCost) {
        this.sellCost = sellCost;
    }
}
