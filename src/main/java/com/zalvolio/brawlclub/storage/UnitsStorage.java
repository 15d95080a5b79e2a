/*
 * Keeps one base unit per UnitClass in a lazily created, process-wide map that setUnits refills in
 * place and the getters read by class.
 */
package com.zalvolio.brawlclub.storage;

import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.network.BaseUnit;
import com.zalvolio.brawlclub.model.network.UnitClass;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitsStorage {
    private static UnitsStorage instance;
    private Map<UnitClass, BaseUnit> units = new HashMap<>();


    public static UnitsStorage getInstance() {
        if (instance == null) {
            instance = new UnitsStorage();
        }
        return instance;
    }

    private UnitsStorage() {
    }

    public void setUnits(List<BaseUnit> units) {
        // Clears and refills the same map, so a collection returned earlier by getUnits shows the
        // new units. A later unit with a class already seen replaces the earlier one.
        this.units.clear();
        for(BaseUnit unit : units) {
            this.units.put(unit.getUnitClassValue(), unit);
        }
    }

    public Collection<BaseUnit> getUnits() {
        return units.values();
    }

    public BaseUnit getInventoryUnit(UnitClass unitClass) {
        return units.get(unitClass);
    }

    /**
     * Unlike getInventoryUnit, which gives null for an absent class, this returns
     * Stats.nullValue().
     */
    public Stats getUnitStats(UnitClass unitClass) {
        BaseUnit unit = units.get(unitClass);
        return unit == null ? Stats.nullValue() : unit.getStats();
    }
}
