/*
 * Lets a view take a square side length in pixels.
 */
package com.zalvolio.brawlclub.game.ui.entity;

public interface Sizeable {
    void setSize(int size);
}
