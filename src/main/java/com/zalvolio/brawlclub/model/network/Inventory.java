/*
 * Holds a player's owned items and units as two lists and answers lookups over them. Linear scans
 * find an item by id or a unit by class. getInventoryItemsFor filters items through
 * InventoryUnit.canEquip. Both lists are assigned only through setters, so each must be set before
 * any lookup that reads it.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Inventory implements Serializable {

    List<InventoryItem> inventoryItems;
    List<InventoryUnit> inventoryUnits;

    public List<InventoryItem> getInventoryItems() {
        return inventoryItems;
    }

    public void setInventoryItems(List<InventoryItem> inventoryItems) {
        this.inventoryItems = inventoryItems;
    }

    public List<InventoryUnit> getInventoryUnits() {
        return inventoryUnits;
    }

    public List<InventoryItem> getInventoryItemsFor(InventoryUnit inventoryUnit) {
        // Builds a new list on each call and leaves the stored item list unchanged; an empty
        // result means no owned item fits the unit.
        List<InventoryItem> inventoryItems = new ArrayList<>();
        for(InventoryItem inventoryItem : getInventoryItems()) {
            if(inventoryUnit.canEquip(inventoryItem)) {
                inventoryItems.add(inventoryItem);
            }
        }

        return inventoryItems;
    }

    public void setInventoryUnits(List<InventoryUnit> inventoryUnits) {
        this.inventoryUnits = inventoryUnits;
    }

    public InventoryUnit findInventoryUnit(UnitClass unitClass) {
        InventoryUnit result = null;
        // Compares enum values and returns the first unit with a matching class, or null when none
        // matches.
        for(InventoryUnit inventoryUnit : inventoryUnits) {
            if(inventoryUnit.getUnitClassValue().equals(unitClass)) {
                result = inventoryUnit;
                break;
            }
        }

        return result;
    }

    public InventoryItem findInventoryItem(int itemId) {
        InventoryItem result = null;
        // Stops at the first entry with the given id and returns null if none has it.
        for(InventoryItem inventoryItem : inventoryItems) {
            if(inventoryItem.getItemId() == itemId) {
                result = inventoryItem;
                break;
            }
        }

        return result;
    }
}
