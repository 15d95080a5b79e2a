/*
 * Event wrapping an Item to purchase; the item is set at construction and read through getItem.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.model.network.Item;

public class PurchaseItem {
    //The purchasable item

    private Item item;

    public PurchaseItem(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
