/*
 * The three unit classes, stored throughout the model as their name strings.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;

public enum UnitClass implements Serializable {

    ARCHER(),
    ASSASSIN(),
    KNIGHT();

}
