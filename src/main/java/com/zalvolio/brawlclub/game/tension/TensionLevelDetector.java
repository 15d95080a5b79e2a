package com.zalvolio.brawlclub.game.tension;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * After each move, counts the enemies every unit can reach and notifies listeners only when the
 * resulting level changes.
 */
public class TensionLevelDetector implements MovementManager.UnitsMovementCallback {

    private static final double THRESHOLD_LOW_MID = 0.2;
    private static final double THRESHOLD_MID_HIGH = 0.6;
    private static final TensionLevel DEFAULT_TENSION_LEVEL = TensionLevel.TENSION_LOW;

    private List<TensionLevelListener> listeners = new LinkedList<>();
    private TensionLevel currentTensionLevel = DEFAULT_TENSION_LEVEL;
    private GameState gameState;

    Map<Coordinate, Integer> distances; // Minimal moves achieved to reach coordinates
    // Enemies already counted for the unit being evaluated
    Set<Unit> reachedEnemiesSet;

    public TensionLevelDetector(GameState gameState) {
        this.gameState = gameState;
        distances = new HashMap<>();
        reachedEnemiesSet = new HashSet<>();
    }

    @Override
    public void onUnitFinishedMoving() {
        List<Unit> unitsList = new LinkedList<>(gameState.getLocalPlayerUnits());
        unitsList.addAll(gameState.getOpponentPlayerUnits());

        int localPlayerUnitsAmount = gameState.getLocalPlayerUnits().size();
        int opponentPlayerUnitsAmount = gameState.getOpponentPlayerUnits().size();
        int reachedEnemiesTotal = 0;

        for(Unit unit : unitsList) {
            reachedEnemiesTotal += reachedEnemiesBy(unit);
        }

        // Divides by every unit-enemy pair counted from both sides. Example: 3 local and 2
        // opponent units give 12 pairs; 4 reached gives 0.33, MEDIUM. None reached is 0, also when
        // a side has no units left (no pairs).
        double tension = reachedEnemiesTotal == 0 ? 0 : reachedEnemiesTotal / (2.0 * localPlayerUnitsAmount * opponentPlayerUnitsAmount);

        TensionLevel tensionLevel = getTensionLevel(tension);

        if(tensionLevel != currentTensionLevel) {
            currentTensionLevel = tensionLevel;
            notifyTensionUpdate();
        }
    }

    private TensionLevel getTensionLevel(double tension) {
        // Below 0.2 is LOW, below 0.6 MEDIUM, otherwise HIGH.
        return  tension < THRESHOLD_LOW_MID ? TensionLevel.TENSION_LOW :
                tension < THRESHOLD_MID_HIGH ? TensionLevel.TENSION_MEDIUM :
                        TensionLevel.TENSION_HIGH;
    }

    /**
     * Per-unit state is reset so each unit's search starts fresh; the set stops one enemy from
     * counting twice through different routes.
     */
    private int reachedEnemiesBy(Unit unit) {
        distances.clear();
        reachedEnemiesSet.clear();
        return reachedEnemiesByRec(unit, new Coordinate(unit.getX(), unit.getY()), 0);
    }

    private int reachedEnemiesByRec(Unit unit, Coordinate coor, int movesMade) {

        if (movesMade > unit.getStats().getMaxRange()) {
            return 0;
        }

        int reachedEnemies = 0;
        Integer leastMoves = distances.get(coor);
        CellView cellView = gameState.getCellView(coor.x, coor.y);

        // We haven't yet visited this tile or the current way is shorter than the previous plus
        // cell is not on path
        if (!cellView.isOnPath() && (leastMoves == null || leastMoves > movesMade)) {
            distances.put(coor, movesMade);

            Tile inPlaceTile = gameState.getTileAt(coor.x, coor.y);

            if(inPlaceTile instanceof Unit) {
                Unit inPlaceUnit = (Unit) inPlaceTile;
                if (inPlaceUnit.isEnemy(unit)) {
                    if(!reachedEnemiesSet.contains(inPlaceTile)) {
                        reachedEnemies++;
                        reachedEnemiesSet.add(inPlaceUnit);
                    }

                }
            }

            // While most tiles are pass-through, not all units are. If there's another unit occupying
            // the tile, you can't continue to the next tiles.
            if(!(inPlaceTile instanceof Unit) || inPlaceTile.equals(unit)) {
                for (Coordinate adjCoor : gameState.getAdjacentValidTiles(coor)) {
                    reachedEnemies += reachedEnemiesByRec(unit, adjCoor, movesMade + 1);
                }
            }
        }

        return reachedEnemies;
    }

    /**
     * The listener gets the current level at once, before it is added.
     */
    public void addTensionLevelListener(TensionLevelListener listener) {
        listener.onTensionLevelUpdated(currentTensionLevel);
        listeners.add(listener);
    }

    public void notifyTensionUpdate() {
        for (TensionLevelListener tensionLevelListener : listeners) {
            tensionLevelListener.onTensionLevelUpdated(currentTensionLevel);
        }
    }
}
