/*
 * Abstract base for queued moves. Each subclass supplies execute and isValid, and this class
 * supplies path checks against the shared GameState.
 */
package com.zalvolio.brawlclub.game.movement.container;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Movement;

import java.util.List;

abstract public class MoveContainer {

    protected GameState gameState;

    public MoveContainer(GameState gameState) {
        this.gameState = gameState;
    }

    abstract public void execute();

    abstract public boolean isValid();

    public boolean isPathUnobstructed(List<Coordinate> coordinates){
        // With no game state, every path is reported as obstructed.
        boolean unobstructed = false;
        if(gameState!=null){
            unobstructed = true;
            for(Coordinate coordinate: coordinates) {
                // A cell is free if it is a Floor or holds a dead unit; a living unit, any other
                // tile, or a null tile blocks the path.
                if (!(gameState.getTileAt(coordinate) instanceof Floor)) {
                    Tile tile = gameState.getTileAt(coordinate);
                    if (tile instanceof Unit) {
                        if (((Unit) tile).isDead()) {
                            continue;
                        }
                    }
                    unobstructed = false;
                    break;
                }
            }
        }
        return unobstructed;
    }

    public boolean isPathUnobstructedWithoutUnit(Movement movement){
        boolean unobstructed = true;
        if(movement.getCoordinates().size()>1) {
            // Skips the first coordinate, the mover's own cell, and the last one. For example,
            // [A,B,C,D] checks only B and C; a two-coordinate path checks nothing and is
            // unobstructed.
            List<Coordinate> path = movement.getCoordinates().subList(1, movement.getCoordinates().size() - 1);
            unobstructed = isPathUnobstructed(path);
        }
        return unobstructed;
    }
}
