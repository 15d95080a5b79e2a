/*
 * A squad slot made of a unit class and the id of its equipped item, with Firebase mapping the
 * class as its name. canEquip checks an Item's class restriction. getUnitClassName turns a class
 * into its string resource id.
 */
package com.zalvolio.brawlclub.model.network;

import com.zalvolio.brawlclub.R;
import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class SquadUnit implements Serializable {

    private int itemId;
    private UnitClass unitClass;

    public SquadUnit(int itemId, UnitClass unitClass) {
        this.itemId = itemId;
        this.unitClass = unitClass;
    }

    public SquadUnit() {
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Exclude
    public UnitClass getUnitClassValue() {
        return unitClass;
    }

    @Exclude
    public void setUnitClassValue(UnitClass unitClass) {
        this.unitClass = unitClass;
    }

    public String getUnitClass() {
        return unitClass.name();
    }

    public void setUnitClass(String unitClass) {
        this.unitClass = UnitClass.valueOf(unitClass);
    }

    public boolean canEquip(Item item) {
        // A membership test on the item's restriction list, so the sentinel from Item.getNullItem
        // matches every class.
        return item.getClassRestrictionEnum().contains(getUnitClassValue());
    }

    public static int getUnitClassName(UnitClass unitClass)
    {
        int nameRes;

        // ARCHER, ASSASSIN and KNIGHT each map to their string resource and the default branch
        // yields 0; a null argument throws NullPointerException at the switch.
        switch (unitClass)
        {
            case KNIGHT:
                nameRes = R.string.unit_class_knight;
                break;
            case ARCHER:
                nameRes = R.string.unit_class_archer;
                break;
            case ASSASSIN:
                nameRes = R.string.unit_class_assassin;
                break;
            default:
                nameRes = 0;
                break;
        }

        return nameRes;
    }
}
