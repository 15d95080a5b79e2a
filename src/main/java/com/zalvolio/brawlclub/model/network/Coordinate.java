/*
 * Integer grid point with value equality. plus and minus return new instances, and mirror changes
 * the point in place; nullValue supplies (-1,-1) as the empty point.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;

public class Coordinate implements Serializable {
    public int x;
    public int y;

    public Coordinate() {
    }

    public Coordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Coordinate that = (Coordinate) o;

        if (x != that.x) return false;
        return y == that.y;

    }

    @Override
    public int hashCode() {
        int result = x;
        // For (2,3) the hash is 31*2+3 = 65, and equal coordinates always share a hash.
        result = 31 * result + y;
        return result;
    }

    public static Coordinate nullValue() {
        return new Coordinate(-1, -1);
    }

    /**
     * Returns a new object and leaves both operands unchanged, so (5,4) minus (2,1) gives (3,3).
     */
    public Coordinate minus(Coordinate position) {
        return new Coordinate(x - position.x, y - position.y);
    }

    public Coordinate plus(Coordinate position) {
        return new Coordinate(x + position.x, y + position.y);
    }

    /**
     * Flips both axes in place; on an 8 by 8 board (0,0) becomes (7,7) and (2,5) becomes (5,2),
     * and mirroring twice restores the point. The hash changes too, so avoid mirroring a
     * coordinate held in a hash set.
     */
    public void mirror(int maxCols, int maxRows) {
        this.x = maxCols - 1 - x;
        this.y = maxRows - 1 - y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
