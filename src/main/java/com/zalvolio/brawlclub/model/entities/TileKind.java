/*
 * Lists the kinds of map tile, each with a set of drawable resources and a flag saying whether the
 * tile is a wall. The drawables can be read by index, or picked from a cell's coordinates so that
 * neighbouring cells of the same kind can show different images. Only the two rock wall kinds are
 * flagged as walls; the snow floor and the mountain border kinds are not.
 */
package com.zalvolio.brawlclub.model.entities;

import com.zalvolio.brawlclub.R;

public enum TileKind {
    WALL_ROCK_2(new int[]{R.drawable.wall64_1, R.drawable.wall64_2, R.drawable.wall64_3}, true),
    WALL_ROCK_3(new int[]{R.drawable.wall64_1, R.drawable.wall64_2_with_floor, R.drawable.wall64_3_with_floor}, true),
    /**
     * Nine images, so getDrawable(x, y) tiles them as a 3 by 3 pattern.
     */
    NEW_SNOW_ROCK_2(getNewSnowNRockDrawable2(), false),
    BORDER_HORIZONTAL(new int[]{R.drawable.mountain_horizontal_1, R.drawable.mountain_horizontal_2,
            R.drawable.mountain_horizontal_3}, false),
    BORDER_VERTICAL_LEFT(new int[]{R.drawable.mountain_vertical_left_1, R.drawable.mountain_vertical_left_2,
            R.drawable.mountain_vertical_left_3}, false),
    BORDER_VERTICAL_RIGHT(new int[]{R.drawable.mountain_vertical_right_1, R.drawable.mountain_vertical_right_2,
            R.drawable.mountain_vertical_right_3}, false);

    private final int[] drawables;
    /**
     * True only for WALL_ROCK_2 and WALL_ROCK_3.
     */
    private final boolean isWall;

    TileKind(int[] drawables, boolean isWall) {
        this.drawables = drawables;
        this.isWall = isWall;
    }

    public int drawablesAmount() {
        return drawables.length;
    }

    public int getDrawable(int index) {
        return drawables[index];
    }

    /**
     * Chooses an image from the cell's coordinates and the number of drawables. One or three
     * drawables give the first image. Two alternate like a checkerboard. Nine repeat as a 3 by 3
     * block. Any other count falls back to the first image.
     */
    public int getDrawable(int x, int y) {
        switch (drawables.length) {
            case 1:
                return drawables[0];
            case 2:
                // Example: (2,3) gives 5 % 2 = 1, the second image; (2,2) gives 0, the first.
                return drawables[(x + y) % 2];
            case 3:
                return drawables[0];
            case 9:
                // Example: (4,5) gives 4 % 3 = 1 plus (5 % 3) * 3 = 6, so index 7.
                return drawables[x % 3 + (y % 3) * 3];
        }
        return drawables[0];
    }

    public boolean isWall() {
        return isWall;
    }

    private static final int[] getNewSnowNRockDrawable2() {
        return new int[]{
                R.drawable.floor_rocknsnow_2_a,
                R.drawable.floor_rocknsnow_2_b,
                R.drawable.floor_rocknsnow_2_c,
                R.drawable.floor_rocknsnow_2_d,
                R.drawable.floor_rocknsnow_2_e,
                R.drawable.floor_rocknsnow_2_f,
                R.drawable.floor_rocknsnow_2_g,
                R.drawable.floor_rocknsnow_2_h,
                R.drawable.floor_rocknsnow_2_i,
        };
    }
}
