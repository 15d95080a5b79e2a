package com.zalvolio.brawlclub.model.entities;

import com.zalvolio.brawlclub.game.movement.controller.MovementController;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.units.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * A walkable Cell that can hold traps. A unit that steps on it sets off its traps, and each trap
 * that fires is taken off the floor.
 */
public class Floor extends Cell {

    private List<Trap> traps = new ArrayList<>();

    public Floor(int x, int y) {
        super(x, y);
    }

    public void addTrap(Trap trap) {
        traps.add(trap);
    }

    public void removeTrap(Trap trap) {
        traps.remove(trap);
    }

    @Override
    public void onUnitEncountered(Unit unit, MovementController movementController) {
        // Iterates over a copy: a trap that fires is removed from the floor.
        for (Trap trap : new ArrayList<>(traps)) {
            if (trap.maybeActivate(unit, movementController)) {
                traps.remove(trap);
            }
        }
    }
}
