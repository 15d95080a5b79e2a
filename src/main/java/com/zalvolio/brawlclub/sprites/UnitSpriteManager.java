/*
 * Supplies a unit's animation frames as lists of drawable resource ids, plus one Integer frame
 * from getPresentationFrame.
 */
package com.zalvolio.brawlclub.sprites;

import java.util.ArrayList;

public interface UnitSpriteManager {
    ArrayList<Integer> getIdleFrames();
    ArrayList<Integer> getAttackFrames();
    ArrayList<Integer> getDieFrames();
    ArrayList<Integer> getTakeDamageFrames();
    Integer getPresentationFrame();
}
