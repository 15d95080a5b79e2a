/*
 * Creates the on-screen UnitView for a unit model. It picks a sprite manager from the shared
 * controller by the unit's concrete class (archer, assassin or knight) and by whether the owning
 * player is the local one. Unsupported unit classes raise IllegalArgumentException.
 */
package com.zalvolio.brawlclub.game.factory;

import android.content.Context;

import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.model.entities.units.Archer;
import com.zalvolio.brawlclub.model.entities.units.Assassin;
import com.zalvolio.brawlclub.model.entities.units.Knight;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;

public class UnitViewFactory {
    private final Context context;
    private final SpriteManagerController spriteManagerController;

    public UnitViewFactory(Context context, SpriteManagerController spriteManagerController) {
        this.context = context;
        this.spriteManagerController = spriteManagerController;
    }

    public UnitView createView(Unit unit) {
        UnitView view;
        // The unit must have a player attached, because every supported branch calls
        // getPlayer().isLocalPlayer() so the controller can pick the sprite set for that side.
        if (unit instanceof Archer) {
            view = new UnitView(
                    context,
                    this.spriteManagerController.getArcherSpriteManager(
                            unit.getPlayer().isLocalPlayer()
                    ),
                    unit
            );
        } else if (unit instanceof Assassin) {
            view = new UnitView(
                    context,
                    this.spriteManagerController.getAssassinSpriteManager(
                            unit.getPlayer().isLocalPlayer()
                    ),
                    unit
            );
        } else if (unit instanceof Knight) {
            view = new UnitView(
                    context,
                    this.spriteManagerController.getKnightSpriteManager(
                            unit.getPlayer().isLocalPlayer()
                    ),
                    unit
            );
        } else {
            // This message appends the Class object itself, whose string form is the word class
            // followed by the fully qualified name.
            throw new IllegalArgumentException("Tenes que agregar un metodo para crear la UnitView con"
                    + unit.getClass());
        }
        return view;
    }
}
