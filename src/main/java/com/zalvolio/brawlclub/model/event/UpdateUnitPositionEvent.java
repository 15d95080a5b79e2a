/*
 * Event carrying the Unit whose position needs updating, set at construction and read through
 * getUnit.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.model.entities.units.Unit;

public class UpdateUnitPositionEvent {
    private Unit unit;

    public UpdateUnitPositionEvent(Unit unit) {
        this.unit = unit;
    }

    public Unit getUnit(){
        return unit;
    }
}
