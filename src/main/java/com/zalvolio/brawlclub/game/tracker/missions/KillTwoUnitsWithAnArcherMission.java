/*
 * Completes when the match reports at least one Archer among the unit killers with two or more
 * kills, and then grants the fixed reward of 10 gold and 10 experience held by Mission.
 */
package com.zalvolio.brawlclub.game.tracker.missions;

import com.zalvolio.brawlclub.game.tracker.MatchInformation;
import com.zalvolio.brawlclub.model.entities.UnitKiller;
import com.zalvolio.brawlclub.model.entities.units.Archer;

import java.util.List;

/**
 * Archer kills two units.
 */

public class KillTwoUnitsWithAnArcherMission extends Mission {
    private static final int MINIMUM_NUMBER_OF_KILLS = 2;

    public KillTwoUnitsWithAnArcherMission() {
        super(10, 10);
    }

    @Override
    public boolean isCompleted(MatchInformation matchInformation) {
        boolean success = false;

        final List<UnitKiller> unitKillers = matchInformation.getUnitKillersWithAtLeastXKills(MINIMUM_NUMBER_OF_KILLS);
        if (!unitKillers.isEmpty()) {
            for (UnitKiller unitKiller : unitKillers) {
                // Only the unit's type matters: one Archer with two kills is enough, so the loop
                // stops at the first match.
                if (unitKiller instanceof Archer) {
                    success = true;
                    break;
                }
            }
        }

        return success;
    }

}
