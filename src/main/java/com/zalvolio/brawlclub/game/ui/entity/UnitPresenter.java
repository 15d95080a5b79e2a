/*
 * Operations a unit's view must support: damage, death, attacks, effects, traps, overlays and turn
 * or movement flags. The delay overloads take a long delay on top of the immediate versions.
 */
package com.zalvolio.brawlclub.game.ui.entity;

import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.entities.units.effects.Effect;

public interface UnitPresenter {
    void receiveDamage(int toDamage);

    void receiveDamage(int toDamage, long delay);

    /**
     * onDeath is handed to the view to run for the death.
     */
    void die(Runnable onDeath);

    void die(Runnable onDeath, long delay);

    void setIsPlayerTurn(boolean isPlayerTurn);

    void attack(Unit unit);

    void onEffect(Effect effect);

    void onEffectRemoved(Effect effectToRemove);

    void onTrapTrigger(Trap trap);

    void clearColorOverlay();

    void setColorOverlay(int color);

    void setUnitInfoVisibility(boolean visible);

    void setCanMove(boolean canMove);

    void setPoison(boolean poison);
}
