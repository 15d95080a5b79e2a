/*
 * Event pairing an attacking Unit with its victim. The fields are public and mutable, so the
 * getters return whatever the fields hold when they are read.
 */
package com.zalvolio.brawlclub.model.event;

import com.zalvolio.brawlclub.model.entities.units.Unit;

public class UnitAttackEvent {
    public Unit attacker;
    public Unit victim;

    public UnitAttackEvent(Unit attacker, Unit victim) {
        this.attacker = attacker;
        this.victim = victim;
    }

    public Unit getAttacker() {
        return attacker;
    }

    public Unit getVictim() {
        return victim;
    }
}
