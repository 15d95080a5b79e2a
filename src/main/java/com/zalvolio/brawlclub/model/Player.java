/*
 * Holds one participant's id, seat index and living units, and tells registered listeners when a
 * unit dies. The turn methods push turn state to each unit in list order. killUnit rebuilds the
 * unit list and then notifies the listeners. destroy drops the listener set, so later kills notify
 * no one.
 */
package com.zalvolio.brawlclub.model;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.model.entities.UnitKiller;
import com.zalvolio.brawlclub.model.entities.units.Unit;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Player {

    private String id;
    private final int playerIndex;
    private List<Unit> units;
    /**
     * The LinkedHashSet keeps listeners in the order they were added and ignores a listener added
     * twice.
     */
    private Set<UnitLifecycleListener> unitLifecycleListeners;

    public Player(String id, int playerIndex) {
        this.id = id;
        this.playerIndex = playerIndex;
        this.units = new LinkedList<>();
        this.unitLifecycleListeners = new LinkedHashSet<>();
    }

    /**
     * The killed unit is matched by id, not by reference, so every unit sharing that id is
     * dropped. The list is replaced with a new one rather than edited in place, so a list taken
     * earlier from getUnits keeps its old contents.
     */
    public void killUnit(Unit killedUnit, UnitKiller unitKiller) {
        List<Unit> newUnitList = new LinkedList<>();

        for (Unit unit : units) {
            if (!unit.getId().equals(killedUnit.getId()))
                newUnitList.add(unit);
        }

        units = newUnitList;
        notifyUnitKilled(killedUnit, units.size(), unitKiller);
    }

    private void notifyUnitKilled(Unit killedUnit, int remainingUnits, UnitKiller unitKiller) {
        // The listener set is null after destroy, so a kill after teardown notifies nobody.
        if (unitLifecycleListeners != null) {
            for (UnitLifecycleListener unitLifecycleListener : unitLifecycleListeners)
                unitLifecycleListener.onUnitKilled(killedUnit, unitKiller);
        }
    }

    public boolean isLocalPlayer() {
        return LocalPlayer.id.equals(id);
    }

    public void startTurn() {
        for (Unit unit : units)
            unit.startTurn();
    }

    /**
     * Returns the first unit with a matching id, or null when none matches.
     */
    public Unit getUnitById(String unitId) {
        for (Unit unit : units) {
            if (unit.getId().equals(unitId))
                return unit;
        }

        return null;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getPlayerIndex() { return playerIndex; }

    public List<Unit> getUnits() { return units; }

    public void addUnit(Unit unit) { this.units.add(unit); }

    public void addUnitLifecycleListener(UnitLifecycleListener unitLifecycleListener) {
        this.unitLifecycleListeners.add(unitLifecycleListener);
    }

    public void setIsTurn(boolean isTurn) {
        for (Unit unit : units) {
            unit.setIsPlayerTurn(isTurn);
        }
    }

    public boolean owns(Unit unit) {
        return units.contains(unit);
    }

    /**
     * ORs over every unit, so the result is true if any leader is not dead. It is false for an
     * empty unit list or one with no leader.
     */
    public boolean hasLeaderAlive() {
        boolean leaderAlive = false;

        for (Unit unit : units) {
            leaderAlive |= unit.isLeader() && !unit.isDead();
        }

        return leaderAlive;
    }

    public void destroy() {
        if (unitLifecycleListeners != null) {
            unitLifecycleListeners.clear();
            unitLifecycleListeners = null;
        }
    }

    public interface UnitLifecycleListener {

        void onUnitKilled(Unit killedUnit, UnitKiller unitKiller);
    }
}
