/*
 * Damaging effect that lasts a fixed number of turns. Each apply passes this effect to the
 * target's onAttack as the attacker, exposing a fixed damage and the owner's unit class.
 * launchEvent posts a PoisonEvent at the given coordinates on the default EventBus.
 */
package com.zalvolio.brawlclub.model.entities.units.effects;

import android.graphics.PointF;

import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.PoisonEvent;
import com.zalvolio.brawlclub.model.network.UnitClass;

import org.greenrobot.eventbus.EventBus;

public class PoisonEffect extends HarmfulEffect {
    /**
     * The duration is read only in the constructor, so each poison's turn count is fixed when it
     * is created.
     */
    private static int poisonDurationInTurns = 3;

    private final UnitClass ownersUnitClass;

    private final int damagePerTurn;

    public PoisonEffect(UnitClass owner, int damage){
        super(poisonDurationInTurns);

        ownersUnitClass = owner;

        damagePerTurn = damage;
    }

    @Override
    public void applyEffect(Unit target) {
        target.onAttack(this);
    }

    @Override
    public int getDamage() {
        return damagePerTurn;
    }

    @Override
    public UnitClass getOwnersClass() {
        return ownersUnitClass;
    }

    @Override
    public void launchEvent(PointF unitXY){
        EventBus.getDefault().post(new PoisonEvent(unitXY.x, unitXY.y));
    }
}
