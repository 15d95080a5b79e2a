/*
 * Owned count of one unit class, with equality by class alone. It links the inventory to shared
 * lookups: the presentation sprite frame through SpriteManagerController, equip checks through the
 * item's class restriction in ItemsStorage, and the base unit definition through UnitsStorage.
 * Firebase stores the class as its name, and the @Exclude accessors expose the enum.
 */
package com.zalvolio.brawlclub.model.network;

import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.brawlclub.storage.ItemsStorage;
import com.zalvolio.brawlclub.storage.UnitsStorage;
import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class InventoryUnit implements Serializable, Displayable {

    private UnitClass unitClass;
    private int quantity;

    public InventoryUnit() {
    }

    public InventoryUnit(UnitClass unitClass, int quantity) {
        this.unitClass = unitClass;
        this.quantity = quantity;
    }

    public void setUnitClass(String unitClass) {
        this.unitClass = UnitClass.valueOf(unitClass);
    }

    public String getUnitClass() {
        return unitClass.name();
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Exclude
    public UnitClass getUnitClassValue() {
        return unitClass;
    }

    @Exclude
    public void setUnitClassValue(UnitClass unitClass) {
        this.unitClass = unitClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InventoryUnit that = (InventoryUnit) o;

        // Quantity is ignored, so (ARCHER, 1) equals (ARCHER, 5).
        return unitClass == that.unitClass;

    }

    @Override
    public int hashCode() {
        // Needs unitClass to be set; with a null class this call throws.
        return unitClass.hashCode();
    }

    @Override
    public int getRes() {
        return SpriteManagerController.getInstance().getUnitSpriteManager(getUnitClassValue()).getPresentationFrame();
    }

    public boolean canEquip(InventoryItem inventoryItem) {
        // Returns true when the item's restriction list contains this unit's class. An item built
        // by Item.getNullItem lists every class, so it would pass for any unit.
        return ItemsStorage.getInstance().getFromId(inventoryItem.getItemId()).getClassRestrictionEnum().contains(getUnitClassValue());
    }

    public BaseUnit toBaseUnit() {
        return UnitsStorage.getInstance().getInventoryUnit(getUnitClassValue());
    }
}
