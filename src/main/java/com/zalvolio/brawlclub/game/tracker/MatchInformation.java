/*
 * Holds the running record of a match: which units each killer has taken down, and the current
 * game result. Each change, whether a kill or a new result, calls back into the owning tracker so
 * it rechecks every open mission against this record.
 */
package com.zalvolio.brawlclub.game.tracker;

import com.zalvolio.brawlclub.model.GameResult;
import com.zalvolio.brawlclub.model.entities.UnitKiller;
import com.zalvolio.brawlclub.model.entities.units.Unit;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MatchInformation {
    private Map<UnitKiller, List<Unit>> kills;
    private GameResult gameResult;

    private MatchInformationTracker matchInformationTracker;

    MatchInformation(MatchInformationTracker matchInformationTracker) {
        kills = new HashMap<>();
        gameResult = GameResult.CONTINUE;
        this.matchInformationTracker = matchInformationTracker;
    }

    void onUnitKilled(Unit unit, UnitKiller unitKiller) {
        // A killer's first kill creates its list and later kills append to it, so the list size is
        // that killer's kill count.
        if(!kills.containsKey(unitKiller)) {
            kills.put(unitKiller, new LinkedList<Unit>());
        }

        kills.get(unitKiller).add(unit);
        matchInformationTracker.notifyMissions();
    }

    /**
     * Example: if killer A has 2 kills and killer B has 1, asking for 2 returns only A. Killers
     * without kills have no entry, so they never appear, even for 0.
     */
    public List<UnitKiller> getUnitKillersWithAtLeastXKills(int minimumNumberOfKills) {
        List<UnitKiller> unitKillers = new LinkedList<>();

        for(Map.Entry<UnitKiller, List<Unit>> entry : kills.entrySet()) {
            if(entry.getValue().size() >= minimumNumberOfKills) {
                unitKillers.add(entry.getKey());
            }
        }

        return unitKillers;
    }

    public GameResult getGameResult() {
        return gameResult;
    }

    public void onGameResultChange(GameResult gameResult) {
        this.gameResult = gameResult;
        matchInformationTracker.notifyMissions();
    }
}
