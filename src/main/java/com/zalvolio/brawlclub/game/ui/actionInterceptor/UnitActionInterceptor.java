/*
 * Hook called when one unit attacks another.
 */
package com.zalvolio.brawlclub.game.ui.actionInterceptor;

import com.zalvolio.brawlclub.model.entities.units.Unit;

public interface UnitActionInterceptor {
    public void onAttackIntercept(Unit attacker, Unit victim);
}
