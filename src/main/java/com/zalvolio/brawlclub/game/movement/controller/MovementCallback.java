/*
 * Notified by MovementManager when one step of a unit's movement completes.
 */
package com.zalvolio.brawlclub.game.movement.controller;

public interface MovementCallback {
    void onMovementFinished();
}
