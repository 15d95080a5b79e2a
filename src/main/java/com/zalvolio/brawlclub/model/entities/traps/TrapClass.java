/*
 * Links each kind of trap to the fixed drawable resource used to show it on the board.
 */
package com.zalvolio.brawlclub.model.entities.traps;

import com.zalvolio.brawlclub.R;

public enum TrapClass {
    FREEZE_TRAP(R.drawable.freeze_trap),
    KNOCKBACK_TRAP(R.drawable.knockback_trap),
    POISON_TRAP(R.drawable.poison_trap);

    private int drawableRes;

    TrapClass(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
