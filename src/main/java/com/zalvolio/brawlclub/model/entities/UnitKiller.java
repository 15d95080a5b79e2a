/*
 * Gives the damage dealt and the class of the unit that owns it.
 */
package com.zalvolio.brawlclub.model.entities;

import com.zalvolio.brawlclub.model.network.UnitClass;

public interface UnitKiller {

    int getDamage();

    UnitClass getOwnersClass();
}
