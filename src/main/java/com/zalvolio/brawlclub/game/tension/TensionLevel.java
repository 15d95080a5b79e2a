/*
 * Three tension grades for a match, ordered from low to high.
 */
package com.zalvolio.brawlclub.game.tension;

public enum TensionLevel {
    TENSION_LOW,
    TENSION_MEDIUM,
    TENSION_HIGH
}
