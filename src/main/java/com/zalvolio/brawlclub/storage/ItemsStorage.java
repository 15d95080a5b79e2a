/*
 * Keeps the item catalogue in one lazily created, process-wide map keyed by item id, which
 * setItems fills and getFromId reads.
 */
package com.zalvolio.brawlclub.storage;

import com.zalvolio.brawlclub.model.network.Item;

import java.util.HashMap;
import java.util.List;

public class ItemsStorage {
    private static ItemsStorage instance;
    private HashMap<Integer, Item> items = new HashMap<>();
    private ItemsStorage() {}

    public static ItemsStorage getInstance() {
        if (instance == null) {
            instance = new ItemsStorage();

        }
        return instance;
    }
    public HashMap<Integer, Item> getItems() {
        return items;
    }

    public Item getFromId(int id) {
        // The null-item id is answered before the map lookup, so it resolves even when the map is
        // empty; any other unknown id returns null.
        if(id == Item.getNullItemId()) {
            return Item.getNullItem();
        }
        return items.get(id);
    }

    public void setItems(List<Item> items) {
        // A new map replaces the old one, so a map obtained earlier from getItems keeps the old
        // contents; for duplicate ids the later item wins.
        this.items = new HashMap<>();
        for (Item item : items) {
            this.items.put(item.getId(), item);
        }
    }
}
