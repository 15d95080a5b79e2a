/*
 * Selects which axis a translation creator moves the view along.
 */
package com.zalvolio.animations.factory;

public enum Direction {
    X,
    Y
}
