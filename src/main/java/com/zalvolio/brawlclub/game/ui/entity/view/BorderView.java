/*
 * Cell view for the board's outer frame. It picks a border sprite from the cell's position and
 * always builds the cell as actionable, so no wall image is drawn.
 */
package com.zalvolio.brawlclub.game.ui.entity.view;

import android.content.Context;

import com.zalvolio.brawlclub.model.entities.Border;
import com.zalvolio.brawlclub.sprites.CellDrawableProvider;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;

public class BorderView extends CellView {

    public BorderView(Context context, Border border) {
        super(context, getBorderResId(border.getX(), border.getY()), border, true);
    }

    /**
     * The top and bottom rows, y 0 and 11, use the horizontal sprites and index them by x. Column
     * 0 uses left sprites and column 7 uses right sprites, both indexed by y. Rows are checked
     * first, so corners get horizontal sprites. Any other position throws.
     */
    private static int getBorderResId(int cellX, int cellY) {
        int drawableIndex;
        CellDrawableProvider cellDrawableProvider;
        if (cellY == 0 || cellY == 11) {
            drawableIndex = cellX;
            cellDrawableProvider = SpriteManagerController.getInstance().getBorderHorizontalSpriteManager();
        } else if (cellX == 0) {
            drawableIndex = cellY;
            cellDrawableProvider = SpriteManagerController.getInstance().getBorderVerticalLeftSpriteManager();
        } else if (cellX == 7) {
            drawableIndex = cellY;
            cellDrawableProvider = SpriteManagerController.getInstance().getBorderVerticalRightSpriteManager();
        } else {
            throw new IllegalStateException("illegal borderview position: " + cellX + ", " + cellY);
        }

        int drawableSpritesAmount = cellDrawableProvider.getTileKind().drawablesAmount();
        // Wraps the index over the available sprites, for example index 6 with 4 sprites picks
        // sprite 2.
        return cellDrawableProvider.getTileKind().getDrawable(drawableIndex % drawableSpritesAmount);
    }
}
