/*
 * Maps each trap model to a TrapView animated with the idle frame set for its concrete class:
 * knock-back, poison or freeze. Frames come from the shared sprite controller, and the view always
 * receives the same trap object it was built for.
 */
package com.zalvolio.brawlclub.game.factory;

import android.content.Context;

import com.zalvolio.brawlclub.game.ui.entity.view.TrapView;
import com.zalvolio.brawlclub.model.entities.traps.FreezeTrap;
import com.zalvolio.brawlclub.model.entities.traps.KnockBackTrap;
import com.zalvolio.brawlclub.model.entities.traps.PoisonTrap;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;

public class TrapViewFactory {
    private final Context context;
    private final SpriteManagerController spriteManagerController;

    public TrapViewFactory(
            Context context,
            SpriteManagerController spriteManagerController
    ) {
        this.context = context;
        this.spriteManagerController = spriteManagerController;
    }

    /**
     * Checks run in order, so a class that extends more than one of the listed types takes the
     * first branch that matches.
     */
    public TrapView createView(Trap trap) {
        // Declared without an initializer, because every branch either assigns it or throws, which
        // lets the compiler accept the return.
        TrapView view;
        if (trap instanceof KnockBackTrap) {
            view = new TrapView(
                    this.context,
                    this.spriteManagerController.getKnockBackTrapIdleFrames(),
                    trap
            );
        } else if (trap instanceof PoisonTrap) {
            view = new TrapView(
                    this.context,
                    this.spriteManagerController.getPoisonTrapIdleFrames(),
                    trap
            );
        } else if (trap instanceof FreezeTrap) {
            view = new TrapView(
                    this.context,
                    this.spriteManagerController.getFreezeTrapIdleFrames(),
                    trap
            );
        } else {
            // Any other Trap subclass throws, with the class's simple name in the message. A null
            // trap instead fails with NullPointerException when getClass is called.
            throw new IllegalArgumentException("Tenes que agregar un metodo para crear la TrapView con" +
                    trap.getClass().getSimpleName());
        }
        return view;
    }
}
