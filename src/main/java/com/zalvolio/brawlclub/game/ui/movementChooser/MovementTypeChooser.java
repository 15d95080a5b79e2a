/*
 * Contract for a popup that offers a unit a move or a trap placement at a board cell.
 */
package com.zalvolio.brawlclub.game.ui.movementChooser;

import com.zalvolio.brawlclub.model.entities.units.Unit;

public interface MovementTypeChooser {

  interface Listener {
    void onMove();
    void onPlaceTrap();
    void cancelMovement();
  }

  void show(Listener listener, int x, int y, Unit unit);
  void hide();
}
