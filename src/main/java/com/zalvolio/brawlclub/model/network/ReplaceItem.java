/*
 * Result of an item replacement check: whether a replacement is needed, the inventory unit
 * concerned, and a position.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;

public class ReplaceItem implements Serializable{

    private boolean necessaryToReplace;
    private InventoryUnit unit;
    private int position;

    public ReplaceItem(boolean necessaryToReplace, InventoryUnit unit, int position) {
        this.necessaryToReplace = necessaryToReplace;
        this.unit = unit;
        this.position = position;
    }

    public ReplaceItem() {
        // The default means no replacement, with unit left null and position left at 0.
        this.necessaryToReplace = false;
    }

    public boolean isNecessaryToReplace() {
        return necessaryToReplace;
    }

    public InventoryUnit getUnit() {
        return unit;
    }

    public int getPosition() {
        return position;
    }
}
