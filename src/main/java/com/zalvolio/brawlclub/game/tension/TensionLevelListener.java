/*
 * Callback through which a listener receives each new tension level.
 */
package com.zalvolio.brawlclub.game.tension;

public interface TensionLevelListener {

    void onTensionLevelUpdated(TensionLevel tensionLevel);
}
