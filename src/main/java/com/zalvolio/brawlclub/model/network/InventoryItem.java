/*
 * Owned stack of one item, made of an id and a count. The Item definition and its drawable are
 * looked up from ItemsStorage by that id whenever they are asked for.
 */
package com.zalvolio.brawlclub.model.network;

import com.zalvolio.brawlclub.storage.ItemsStorage;

import java.io.Serializable;

public class InventoryItem implements Serializable, Displayable {

    private int itemId;
    private int quantity;

    public InventoryItem() {
    }

    public InventoryItem(int itemId, int quantity) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int getRes() {
        // Resolves the id through ItemsStorage on each call, then turns the item's stored resource
        // name into a drawable id.
        return ItemsStorage.getInstance().getFromId(itemId).getItemRes();
    }

    public Item toItem() {
        return ItemsStorage.getInstance().getFromId(getItemId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InventoryItem that = (InventoryItem) o;

        // Equality and the hash use only the id, so two stacks of the same item with different
        // quantities compare equal.
        return itemId == that.itemId;

    }

    @Override
    public int hashCode() {
        return itemId;
    }
}
