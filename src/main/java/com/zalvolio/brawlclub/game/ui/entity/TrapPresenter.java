/*
 * Callback for a trap view when its trap is removed.
 */
package com.zalvolio.brawlclub.game.ui.entity;

public interface TrapPresenter {
    void onTrapDeleted();
}
