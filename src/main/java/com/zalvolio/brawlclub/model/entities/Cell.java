package com.zalvolio.brawlclub.model.entities;

/**
 * A Tile that can be flagged as lying on a path; the flag starts false.
 */
public abstract class Cell extends Tile {

    boolean isPartOfPath;

    /**
     * @param x Coordinate of cell in the cartesian x axis
     * @param y Coordinate of cell in the cartesian y axis
     */
    public Cell(int x, int y) {
        super(x, y);
    }

    public void setOnPath(boolean onPath) {
        isPartOfPath = onPath;
    }

    public boolean isOnPath() {
        return isPartOfPath;
    }

}
