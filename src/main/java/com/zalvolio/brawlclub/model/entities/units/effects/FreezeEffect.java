/*
 * Effect that marks the target unable to move on each apply; its launchEvent does nothing.
 */
package com.zalvolio.brawlclub.model.entities.units.effects;

import android.graphics.PointF;

import com.zalvolio.brawlclub.model.entities.units.Unit;

public class FreezeEffect extends Effect {


    public FreezeEffect(int freezeTurns) {
        super(freezeTurns);
    }

    @Override
    public void applyEffect(Unit target) {
        target.setCanMove(false);
    }

    @Override
    public void launchEvent(PointF unitXY){ }
}
