/*
 * Forwards each unit-killed notification from the player it registers with to the match record,
 * which then has the missions rechecked. Registration happens in the constructor, so creating an
 * instance is enough to start forwarding.
 */
package com.zalvolio.brawlclub.game.tracker;

import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.UnitKiller;
import com.zalvolio.brawlclub.model.entities.units.Unit;

public class PlayerInformationTracker implements Player.UnitLifecycleListener {
    private MatchInformation matchInformation;

    PlayerInformationTracker(MatchInformation matchInformation, Player player) {
        this.matchInformation = matchInformation;

        player.addUnitLifecycleListener(this);
    }

    @Override
    public void onUnitKilled(Unit killedUnit, UnitKiller unitKiller) {
        matchInformation.onUnitKilled(killedUnit, unitKiller);
    }
}
