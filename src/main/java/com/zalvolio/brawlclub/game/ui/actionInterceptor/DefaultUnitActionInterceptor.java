/*
 * Default attack interception: turns each attack straight into a UnitAttackEvent on the default
 * EventBus, so subscribers resolve it.
 */
package com.zalvolio.brawlclub.game.ui.actionInterceptor;

import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.UnitAttackEvent;

import org.greenrobot.eventbus.EventBus;

public class DefaultUnitActionInterceptor implements UnitActionInterceptor {
    @Override
    public void onAttackIntercept(Unit attacker, Unit victim) {
        EventBus.getDefault().post(new UnitAttackEvent(attacker, victim));
    }
}
