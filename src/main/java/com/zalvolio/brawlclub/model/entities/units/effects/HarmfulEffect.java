/*
 * Abstract effect that is also a UnitKiller, so each subclass that deals damage must supply the
 * damage it does per application.
 */
package com.zalvolio.brawlclub.model.entities.units.effects;

import com.zalvolio.brawlclub.model.entities.UnitKiller;

public abstract class HarmfulEffect extends Effect implements UnitKiller {
    public HarmfulEffect(int totalTurns) {
        super(totalTurns);
    }

    @Override
    public abstract int getDamage();
}
