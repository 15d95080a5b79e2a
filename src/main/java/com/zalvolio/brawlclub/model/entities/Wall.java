/*
 * Map cell for a wall. Tile.equals compares classes, so a Wall never equals a Border.
 */
package com.zalvolio.brawlclub.model.entities;

public class Wall extends Cell {

    public Wall(int x, int y) {
        super(x, y);
    }
}
