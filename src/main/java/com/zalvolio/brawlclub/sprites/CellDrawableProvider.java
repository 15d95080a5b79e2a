/*
 * Holds a TileKind that can be swapped at run time and forwards per-cell drawable lookups to it.
 */
package com.zalvolio.brawlclub.sprites;

import android.support.annotation.DrawableRes;

import com.zalvolio.brawlclub.model.entities.TileKind;

public class CellDrawableProvider {

    private TileKind tileKind;

    public CellDrawableProvider(TileKind tileKind) {
        this.tileKind = tileKind;
    }

    /**
     * Replacing the kind changes what every later getDrawable call returns.
     */
    public void setTileKind(TileKind tileKind) {
        this.tileKind = tileKind;
    }

    public TileKind getTileKind() {
        return tileKind;
    }

    @DrawableRes
    public int getDrawable(int x, int y) {
        // Delegates straight to the current kind; a null tileKind throws NullPointerException
        // here.
        return tileKind.getDrawable(x, y);
    }

}
