/*
 * Callback run when a unit's movement ends, given the targeted unit.
 */
package com.zalvolio.brawlclub.game.movement.controller;

import com.zalvolio.brawlclub.model.entities.units.Unit;

public interface Action {


    void onMovementFinished(Unit victim);
}
