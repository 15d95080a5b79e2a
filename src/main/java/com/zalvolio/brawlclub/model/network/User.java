/*
 * Player profile holding experience, gold, an inventory, an ordered squad of units, an id and a
 * username, and marked Serializable. Squad slots are addressed by position, so setSquadUnit,
 * setUnitClass and setItem need a non-null list and an index inside it. Purchase checks compare
 * gold with an item's buy cost, and canBuyItem also limits owned copies to under three. getDefault
 * builds the starting profile: three squad units holding the null item, a preset inventory, 100
 * gold and zero experience.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class User implements Serializable {
    private int experience;
    private List<SquadUnit> squadUnits;
    private int gold;
    private Inventory inventory;
    private String id;
    private String username;

    public User() {
    }

    /**
     * The username is left unset here, so hasUsername returns false until setUsername is called.
     */
    public User(List<SquadUnit> squadUnits, int gold, Inventory inventory, String userId, int experience) {
        this.squadUnits = squadUnits;
        this.gold = gold;
        this.inventory = inventory;
        id = userId;
        this.experience = experience;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public List<SquadUnit> getSquadUnits() {
        return squadUnits;
    }

    /**
     * Returns the first squad unit whose unit class equals the inventory unit's, or null when no
     * slot matches; with the default squad, an ARCHER inventory unit maps to the third slot.
     */
    public SquadUnit inventoryUnitToSquadUnit(InventoryUnit inventoryUnit) {
        SquadUnit foundSquadUnit = null;
        for(SquadUnit squadUnit : getSquadUnits()) {
            if(squadUnit.getUnitClassValue().equals(inventoryUnit.getUnitClassValue())) {
                foundSquadUnit = squadUnit;
                break;
            }
        }

        return foundSquadUnit;
    }

    public void setSquadUnits(List<SquadUnit> list) {
        squadUnits = list;
    }

    /**
     * Replaces the slot in place; an index outside 0 to size-1 makes the list throw.
     */
    public void setSquadUnit(int position, SquadUnit squadUnit) {
        squadUnits.set(position, squadUnit);
    }

    public void setUnitClass(int position, UnitClass unitClass) {
        squadUnits.get(position).setUnitClassValue(unitClass);
    }

    /**
     * Only the item's id is stored on the unit, not the Item itself.
     */
    public void setItem(int position, Item item) {
        squadUnits.get(position).setItemId(item.getId());
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    /**
     * Return true or false depending on whether or not the User can afford an item and can still buy it
     * @param item the item to check out
     * @return whether or not the item can be bought
     */
    public boolean canBuyItem(Item item) {
        // Stays 0 when the item is absent from the inventory, which counts as owning none.
        int itemCount = 0;
        boolean isBuyable = false;
        for(InventoryItem inventoryItem : inventory.getInventoryItems()) {
            if(inventoryItem.getItemId() == item.getId()) {
                itemCount = inventoryItem.getQuantity();
                break;
            }
        }


        // Both conditions must hold: with 100 gold, an item costing 80 of which 2 are owned is
        // buyable, but owning 3 blocks it whatever the gold.
        if(gold >= item.getBuyCost() && itemCount < 3) {
            isBuyable = true;
        }

        return isBuyable;
    }

    public boolean canAfford(Item item) {
        return gold >= item.getBuyCost();
    }


    public boolean hasUsername() {
        return username != null && username.length() > 0;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Default user
     * @param userId the id of the player
     * @return the new user
     */
    public static User getDefault(String userId) {
        // Order fixes the slot positions used by the index-based setters: 0 is KNIGHT, 1 is
        // ASSASSIN, 2 is ARCHER.
        List<SquadUnit> squadUnits = new LinkedList<>();
        squadUnits.add(new SquadUnit(Item.getNullItemId(), UnitClass.KNIGHT));
        squadUnits.add(new SquadUnit(Item.getNullItemId(), UnitClass.ASSASSIN));
        squadUnits.add(new SquadUnit(Item.getNullItemId(), UnitClass.ARCHER));

        Inventory inventory = new Inventory();

        List<InventoryItem> inventoryItems = new ArrayList<>();
        inventoryItems.add(new InventoryItem(1, 1));
        inventoryItems.add(new InventoryItem(2, 2));
        inventoryItems.add(new InventoryItem(3, 1));
        inventoryItems.add(new InventoryItem(4, 1));
        inventoryItems.add(new InventoryItem(5, 1));
        inventoryItems.add(new InventoryItem(0, 1));

        // Unlike the numbered items above, the null item starts with three copies.
        inventoryItems.add(new InventoryItem(Item.getNullItemId(), 3));

        inventory.setInventoryItems(inventoryItems);

        List<InventoryUnit> inventoryUnits = new ArrayList<>();
        inventoryUnits.add(new InventoryUnit(UnitClass.KNIGHT, 3));
        inventoryUnits.add(new InventoryUnit(UnitClass.ASSASSIN, 3));
        inventoryUnits.add(new InventoryUnit(UnitClass.ARCHER, 3));
        inventory.setInventoryUnits(inventoryUnits);

        // No username is passed, so the new user starts without one.
        return new User(squadUnits, 100, inventory, userId, 0);
    }
}
