package com.zalvolio.brawlclub.model.entities;

import com.zalvolio.brawlclub.game.movement.controller.MovementController;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;

public abstract class Tile {
    /**
     * getPosition hands out this same object, so callers see any later setX or setY change.
     */
    private Coordinate position;

    /**
     * @param x Coordinate of cell in the cartesian x axis
     * @param y Coordinate of cell in the cartesian y axis
     */
    public Tile(int x, int y) {
        position = new Coordinate(x, y);
    }

    public int getX() {
        return position.getX();
    }

    public int getY() {
        return position.getY();
    }

    public Coordinate getPosition() {
        return position;
    }

    protected void setX(int x) {
        position.x = x;
    }

    protected void setY(int y) {
        position.y = y;
    }

    /**
     * Allows a cell to interact with moving entities that encounter them.
     */
    public void onUnitEncountered(Unit unit, MovementController movementController) {
        // Do nothing by default.
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a Wall and a Border at one coordinate are not equal.
        if (o == null || getClass() != o.getClass()) return false;

        Tile tile = (Tile) o;

        return position.equals(tile.getPosition());

    }

    @Override
    public int hashCode() {
        // Hashes by position only, matching equals; tiles of different classes at one coordinate
        // share a hash.
        return (position != null ? position.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Cell: (" + position.getX() + "," + position.getY() + ")";
    }
}
