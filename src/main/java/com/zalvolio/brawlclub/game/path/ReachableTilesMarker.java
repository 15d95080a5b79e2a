package com.zalvolio.brawlclub.game.path;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.model.ReachState;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.ClearReachableUnitEvent;
import com.zalvolio.brawlclub.model.event.ReachableUnitEvent;
import com.zalvolio.brawlclub.model.event.UpdateUnitPositionEvent;
import com.zalvolio.brawlclub.model.network.Coordinate;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Marks the cells a unit can move to or attack within its max range, and keeps those marks in step
 * with unit movement events.
 */
public class ReachableTilesMarker {

    private final GameState gameState;
    private final Map<Coordinate, Integer> distances; // Minimal moves achieved to reach coordinates
    private Unit lastUnitUsed;
    // Last marking request, kept so the marks can be redrawn when another unit moves
    private Coordinate lastCoordinateUsed;
    private int lastMovesMade;

    public ReachableTilesMarker(GameState gameState) {
        this.gameState = gameState;
        distances = new HashMap<>();

        EventBus.getDefault().register(this);
    }

    public void markReachableTiles(Unit unit) {
        markReachableTiles(unit, new Coordinate(unit.getX(), unit.getY()), 0);
    }

    /**
     * Earlier marks are not cleared here; a cell already in distances is only revisited when
     * reached in fewer moves.
     */
    public void markReachableTiles(Unit unit, Coordinate coor, int movesMade) {
        lastUnitUsed = unit;
        lastCoordinateUsed = coor;
        lastMovesMade = movesMade;
        markReachableTilesRec(unit, coor, movesMade);
    }

    /**
     * Depth-first walk that re-expands a cell whenever a shorter route reaches it, so each stored
     * distance ends up minimal within max range.
     */
    private void markReachableTilesRec(Unit unit, Coordinate coor, int movesMade) {

        if (movesMade <= unit.getStats().getMaxRange()) {
            Integer leastMoves = distances.get(coor);
            CellView cellView = gameState.getCellView(coor.x, coor.y);

            // We haven't yet visited this tile, or the current way is shorter than the previous
            if (leastMoves == null || leastMoves > movesMade) {
                distances.put(coor, movesMade);

                Tile inPlaceTile = gameState.getTileAt(coor.x, coor.y);

                // Living enemies' cells are marked and announced with ReachableUnitEvent, living
                // allies' cells stay unmarked, and other cells (a dead unit's too) not on the
                // current path are marked as empty cells.
                if(inPlaceTile instanceof Unit && !((Unit) inPlaceTile).isDead()) {
                    Unit inPlaceUnit = (Unit) inPlaceTile;
                    if (inPlaceUnit.isEnemy(unit)){
                        cellView.setReachState(getReachStateForUnit(unit, movesMade));
                        EventBus.getDefault().post(new ReachableUnitEvent(coor, unit));
                    }
                } else if (!cellView.isOnPath()){
                    cellView.setReachState(getReachStateForUnit(unit, movesMade));
                }

                // While most tiles are pass-through, not all units are. If there's a living unit other
                // than this one occupying the tile, you can't continue to the next tiles.
                if(!(inPlaceTile instanceof Unit) || inPlaceTile.equals(unit) || ((Unit) inPlaceTile).isDead()){
                    for (Coordinate adjCoor : gameState.getAdjacentValidTiles(coor)) {
                        markReachableTilesRec(unit, adjCoor, movesMade + 1);
                    }
                }
            }
        }
    }

    /**
     * Same as clearReachableMarks but keeps lastUnitUsed, so the last request can be redrawn
     * straight after.
     */
    private void innerClearReachableMarks() {
        for (Coordinate coordinate : distances.keySet()) {
            gameState.getCellView(coordinate.x, coordinate.y).setReachState(ReachState.NONE);
        }
        distances.clear();

        EventBus.getDefault().post(new ClearReachableUnitEvent());
    }

    public void clearReachableMarks() {
        for (Coordinate coordinate : distances.keySet()) {
            gameState.getCellView(coordinate.x, coordinate.y).setReachState(ReachState.NONE);
        }
        distances.clear();

        EventBus.getDefault().post(new ClearReachableUnitEvent());
        lastUnitUsed = null;
    }

    /**
     * Example with move range 3 and attack range 1: 0-1 moves give ALL, 2-3 give MOVE_ONLY, 4 or
     * more give NONE. With equal ranges only ALL or NONE occur.
     */
    private ReachState getReachStateForUnit(Unit unit, int movesMade) {
        Stats stats = unit.getStats();
        return movesMade <= Math.min(stats.getMoveRange(), stats.getAttackRange()) ? ReachState.ALL :
                movesMade > Math.max(stats.getMoveRange(), stats.getAttackRange()) ? ReachState.NONE :
                        stats.getMoveRange() > stats.getAttackRange() ? ReachState.MOVE_ONLY : ReachState.ATTACK_ONLY;
    }


    @Subscribe
    public void onEvent(final UpdateUnitPositionEvent event) {
        // If the marked unit itself moved, its marks are dropped; any other move can block or free
        // cells, so the marks are rebuilt from the saved request.
        if(lastUnitUsed != null) {
            if (event.getUnit().equals(lastUnitUsed)) {
                clearReachableMarks();
            } else {
                innerClearReachableMarks();
                redrawLastMarks();
            }
        }
    }

    private void redrawLastMarks() {
        markReachableTiles(lastUnitUsed, lastCoordinateUsed, lastMovesMade);
    }

    /**
     * Must be called when done, otherwise the default EventBus keeps this marker registered and
     * keeps delivering events to it.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

}
