/*
 * Base class for effects that last a set number of turns. Each apply call runs the subclass's
 * applyEffect hook on the target and then uses up one turn, and isActive turns false once no turns
 * remain.
 */
package com.zalvolio.brawlclub.model.entities.units.effects;

import android.graphics.PointF;

import com.zalvolio.brawlclub.model.entities.units.Unit;

public abstract class Effect {
    private int turnsLeft;

    public Effect(int totalTurns) {
        if (totalTurns <= 0) {
            throw new IllegalArgumentException("totalTurns must be greater than 0");
        }
        this.turnsLeft = totalTurns;
    }

    public void apply(Unit target) {
        applyEffect(target);
        // The turn is counted after the hook runs, so an effect built with 3 turns acts on 3 apply
        // calls before isActive returns false.
        turnsLeft--;
    }

    public boolean isActive() {
        return (turnsLeft > 0);
    }

    protected abstract void applyEffect(Unit target);
    public abstract void launchEvent(PointF coordinates);
}
