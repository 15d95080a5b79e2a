/*
 * Common view of an inventory entry: a count and an integer resource id.
 */
package com.zalvolio.brawlclub.model.network;

public interface Displayable {
    int getQuantity();
    int getRes();
}
