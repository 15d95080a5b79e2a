/*
 * Turns model cells into their on-screen views. It picks the view type by the cell's runtime class
 * and pulls drawables for the cell's grid position from the shared sprite controller. Floors and
 * walls become CellView instances, and borders become BorderView. Any other Cell subclass is
 * rejected with an exception naming its class.
 */
package com.zalvolio.brawlclub.game.factory;

import android.content.Context;

import com.zalvolio.brawlclub.game.ui.entity.view.BorderView;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.model.entities.Border;
import com.zalvolio.brawlclub.model.entities.Cell;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Wall;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;

public class CellViewFactory {
    private final Context context;
    private final SpriteManagerController spriteManagerController;

    public CellViewFactory(Context context, SpriteManagerController spriteManagerController) {
        this.context = context;
        this.spriteManagerController = spriteManagerController;
    }

    public CellView createView(Cell cell) {
        CellView view = null;
        if (cell instanceof Floor) {
            view = new CellView(
                    this.context,
                    this.spriteManagerController.getFloorSpriteManager().getDrawable(cell.getX(), cell.getY()),
                    cell,
                    true
            );
        } else if (cell instanceof Wall) {
            // Walls get two drawables for the same coordinates: the floor one plus the wall one.
            // They also pass false as the final flag, where floors pass true.
            view = new CellView(
                    this.context,
                    this.spriteManagerController.getFloorSpriteManager().getDrawable(cell.getX(), cell.getY()),
                    this.spriteManagerController.getWallsSpriteManager().getDrawable(cell.getX(), cell.getY()),
                    cell,
                    false
            );
        } else if (cell instanceof Border) {
            view = new BorderView(this.context, (Border) cell);
        } else {
            // Reached for any Cell subclass not listed above. A null cell also ends up here and
            // fails with NullPointerException when getClass is called.
            throw new IllegalArgumentException("Tenes que agregar un metodo para crear la CellView con" +
                    cell.getClass().getSimpleName());
        }
        return view;
    }
}
