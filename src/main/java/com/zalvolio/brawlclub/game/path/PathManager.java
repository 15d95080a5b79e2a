/*
 * Builds a unit's path from tile-by-tile input, checks it against the unit's ranges and sends it
 * as a Movement through GameRepo. startPath must come first. addToPath then grows, trims or
 * reroutes the path. finishPath either sends an attack at once or shows MovementTypeChooser, whose
 * callbacks send a move or a trap, or drop the path. On-path cell marks and reachable-tile marks
 * are redrawn after every change. Listening on the default EventBus, it drops the path on a turn
 * change and drops or rebuilds it when a unit moves.
 */
package com.zalvolio.brawlclub.game.path;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.game.ui.movementChooser.MovementTypeChooser;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.entities.Border;
import com.zalvolio.brawlclub.model.entities.Cell;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.Wall;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.ChangeTurnEvent;
import com.zalvolio.brawlclub.model.event.UnitInPathEvent;
import com.zalvolio.brawlclub.model.event.UpdateUnitPositionEvent;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Movement;
import com.zalvolio.brawlclub.repository.GameRepo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PathManager implements MovementTypeChooser.Listener {
    private final GameState gameState;
    private final MovementTypeChooser movementTypeChooser;
    private final GameRepo gameRepo;
    private final ReachableTilesMarker reachableTilesMarker;
    /**
     * The unit being routed. It is null when no path is in progress, which makes addToPath and
     * finishPath do nothing.
     */
    private Unit unit;
    /**
     * While a path is active its head is the unit's start, and each later entry is one tile
     * further along.
     */
    private LinkedList<Coordinate> path;
    /**
     * Set by finishPath when the path holds only the start; a second such call drops the path.
     */
    private boolean selectionMode;
    /**
     * Chosen in finishPath or by the chooser callbacks, and reset to MOVE_UNIT whenever the path
     * is cleared.
     */
    private Movement.Move move;

    public PathManager(GameState gameState, MovementTypeChooser movementTypeChooser, GameRepo gameRepo, ReachableTilesMarker reachableTilesMarker) {
        this.gameState = gameState;
        this.movementTypeChooser = movementTypeChooser;
        this.gameRepo = gameRepo;
        this.reachableTilesMarker = reachableTilesMarker;
        selectionMode = false;
        // The registration lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    public void startPath(Unit movingUnit) {
        // Replaces any previous path. The start cell is marked as on the path like any other
        // entry.
        unit = movingUnit;
        path = new LinkedList<>();
        Coordinate coor = new Coordinate(movingUnit.getX(), movingUnit.getY());
        path.addLast(coor);
        reachableTilesMarker.markReachableTiles(movingUnit);
        setCellOnPath(coor, true);
    }

    public void addToPath(Tile tileToAdd) {
        // Walls and borders never join a path, and input before startPath is ignored.
        if (unit != null && !(tileToAdd instanceof Wall) && !(tileToAdd instanceof Border)) {
            Coordinate last = path.getLast();
            Tile lastTile = gameState.getTileAt(last);
            // Touching the current end tile again changes nothing.
            if (!tileToAdd.equals(lastTile)) {
                selectionMode = false;
                CellView cellView = gameState.getCellView(tileToAdd.getX(), tileToAdd.getY());
                Coordinate coor = new Coordinate(tileToAdd.getX(), tileToAdd.getY());
                // Returning to a cell already on the path, or to the start, cuts the path back to
                // that point: for start,A,B,C, touching A leaves start,A. Reachable marks are then
                // redrawn from there, using the steps already taken.
                if ((tileToAdd instanceof Cell && cellView.isOnPath()) || (coor.getX() == unit.getX() && coor.getY() == unit.getY())) {
                    removeFromPathStartingAt(coor);
                    reachableTilesMarker.clearReachableMarks();
                    reachableTilesMarker.markReachableTiles(unit, coor, path.size());
                    path.addLast(coor);
                    setCellOnPath(coor, true);
                } else if ((tileToAdd instanceof Unit) && unit.isAlly((Unit) tileToAdd)) {
                    // allied units are never added to the path
                } else {
                    Stats unitStats = unit.getStats();
                    // The new tile must share an edge with the current end, and the path may not
                    // exceed the larger of attack and move range. With ranges 2 and 3, start,A,B,C
                    // (size 4) cannot grow. Nothing may follow a unit at the end, except the mover
                    // at the start.
                    if (isTileAdjacentTo(tileToAdd, lastTile) && (path.size() <= Math.max(unitStats.getAttackRange(), unitStats.getMoveRange()))
                            && (path.size() <= 1 || !(lastTile instanceof Unit))) {
                        Coordinate newCoord = new Coordinate(tileToAdd.getX(), tileToAdd.getY());
                        path.addLast(newCoord);
                        reachableTilesMarker.clearReachableMarks();
                        reachableTilesMarker.markReachableTiles(unit, newCoord, path.size() - 1);
                        setCellOnPath(coor, true);
                    } else {
                        // The tile cannot be appended directly, so look for a route through floor
                        // tiles from an earlier point of the path.
                        tryToConnectPath(tileToAdd);
                    }
                }
            }
        }
    }

    /**
     * Walks the path backwards from its end and reroutes from the first point that can reach the
     * tile within range; tilesRemoved counts the entries that would be cut off. A unit at the end
     * is skipped first, since no route may continue past it. The route is applied through
     * addToPath: adding the branch point truncates the path there, then each route tile is
     * appended in order. If no point connects, the path stays unchanged.
     */
    private void tryToConnectPath(Tile tile) {
        int tilesRemoved = 0;
        Coordinate lastCoordinate = path.getLast();
        Tile lastTile = gameState.getTileAt(lastCoordinate);
        Iterator<Coordinate> it = path.descendingIterator();

        if (lastTile instanceof Unit && path.size() > 1) {
            it.next();
            tilesRemoved++;
        }
        while (it.hasNext()) {
            Coordinate coor = it.next();
            Tile currentTile = gameState.getTileAt(coor);

            List<Tile> pathToAdd = tryToConnectPath(currentTile, tile, tilesRemoved);

            if (pathToAdd == null) {
                tilesRemoved++;
                continue;
            }

            addToPath(currentTile);
            for (Tile t : pathToAdd) {
                addToPath(t);
            }
            break;
        }
    }

    /**
     * Breadth-first search from lastTile over valid adjacent tiles, so the route found is a
     * shortest one. Only floor tiles are expanded, but every tile reached is recorded, so the
     * target may be a unit or another non-floor tile. The start maps to itself to mark it visited.
     * The returned route excludes lastTile and ends with the target.
     */
    private List<Tile> tryToConnectPath(Tile lastTile, Tile tile, int tilesRemoved) {
        Map<Tile, Tile> previousTiles = new HashMap<>();
        Queue<Tile> queue = new LinkedList<>();
        queue.add(lastTile);
        previousTiles.put(lastTile, lastTile);
        while (!queue.isEmpty() && previousTiles.get(tile) == null) {
            Tile currentTile = queue.remove();
            Coordinate coor = currentTile.getPosition();
            for (Coordinate adjCoor : gameState.getAdjacentValidTiles(coor)) {
                Tile nextTile = gameState.getTileAt(adjCoor.x, adjCoor.y);
                if (previousTiles.get(nextTile) == null) {
                    previousTiles.put(nextTile, currentTile);
                    if (nextTile instanceof Floor) {
                        queue.add(nextTile);
                    }
                }
            }
        }

        LinkedList<Tile> list;
        if (previousTiles.get(tile) == null) {
            list = null;
        } else {
            list = new LinkedList<>();
            while (!tile.equals(lastTile)) {
                list.addFirst(tile);
                tile = previousTiles.get(tile);
            }
            Stats unitStats = unit.getStats();
            // Steps after rerouting are the kept entries minus the start, plus the route. With
            // path size 4, tilesRemoved 1 and a two-tile route: 4 + 2 - 1 - 1 = 4, which is
            // rejected when both ranges are below 4.
            if(path.size() + list.size() - tilesRemoved - 1 > Math.max(unitStats.getAttackRange(), unitStats.getMoveRange())){
                list = null;
            }
        }
        return list;
    }

    /**
     * With only the start on the path, the first call enters selection mode and the second drops
     * the path. A longer valid path ending on a living unit is sent as an attack at once. Any
     * other valid path opens the chooser at its last cell, and sending waits for onMove,
     * onPlaceTrap or cancelMovement. An invalid path is dropped.
     */
    public void finishPath() {
        if (unit != null) {
            if (path.size() == 1) {
                if (!selectionMode) {
                    selectionMode = true;
                } else {
                    selectionMode = false;
                    cleanUp();
                }
            } else {
                move = getTypeOfMove();
                if (isValidMovement()) {
                    if (move == Movement.Move.ATTACK) {
                        gameRepo.makeMovement(createMovement(unit.getId(), path, move));
                        cleanUp();
                    } else {
                        Coordinate coordinate = path.getLast();
                        movementTypeChooser.show(this, coordinate.x, coordinate.y, unit);
                    }
                } else {
                    cleanUp();
                }
            }
        }
    }

    /**
     * ATTACK whenever the end tile holds a living unit of any owner; isValidMovement then requires
     * it to be an enemy.
     */
    public Movement.Move getTypeOfMove() {
        return isAttackMove() ? Movement.Move.ATTACK : Movement.Move.NO_ATTACK;
    }

    /**
     * Steps are entries minus the start. Attacks are limited by attack range and all other moves
     * by move range, so a path that addToPath accepted under the larger range can fail here: with
     * move range 2 and attack range 4, a 3-step walk to a floor tile is rejected.
     */
    private boolean isValidMovement() {
        boolean valid = true;
        if (unit != null) {
            Stats stats = unit.getStats();
            int pathLength = path.size() - 1;
            if (move == Movement.Move.ATTACK) {
                if (!lastIsAliveEnemyUnit() || stats.getAttackRange() < pathLength) {
                    valid = false;
                }
            } else if (stats.getMoveRange() < pathLength) {
                valid = false;
            }
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Removes the first entry equal to coordinate and every entry after it, clearing their on-path
     * marks. The inner loop drains the iterator, so the outer loop then ends.
     */
    private void removeFromPathStartingAt(Coordinate coordinate) {
        Iterator<Coordinate> it = path.iterator();
        while (it.hasNext()) {
            Coordinate foundCoor = it.next();
            if (foundCoor.equals(coordinate)) {
                it.remove();
                setCellOnPath(foundCoor, false);
                while (it.hasNext()) {
                    Coordinate removedCoor = it.next();
                    setCellOnPath(removedCoor, false);
                    it.remove();
                }
            }
        }
    }

    private boolean isAttackMove() {
        Coordinate lastPosition = path.getLast();
        Tile lastTile = gameState.getTileAt(lastPosition.x, lastPosition.y);
        return lastTile instanceof Unit && !((Unit) lastTile).isDead();
    }

    private boolean lastIsAliveEnemyUnit() {
        Coordinate lastPosition = path.getLast();
        Tile lastTile = gameState.getTileAt(lastPosition.x, lastPosition.y);
        return lastTile instanceof Unit && !((Unit) lastTile).isOwnedByLocalPlayer() && !((Unit) lastTile).isDead();
    }

    /**
     * Adjacent means sharing an edge, a Manhattan distance of exactly 1, so diagonal tiles do not
     * count.
     */
    private boolean isTileAdjacentTo(Tile tileFrom, Tile tileTo) {
        return !(tileTo.getX() == tileFrom.getX() && tileTo.getY() == tileFrom.getY())
                && Math.abs(tileTo.getX() - tileFrom.getX()) + Math.abs(tileTo.getY() - tileFrom.getY()) <= 1;
    }

    /**
     * Runs on a turn change. Unlike cleanUp, it also hides the chooser, and it leaves the path
     * list object in place.
     */
    public void cancelOngoingMovement() {
        // As in cleanUp, the path is cleared while unit is still set.
        clearPath();
        unit = null;
        selectionMode = false;
        reachableTilesMarker.clearReachableMarks();
        movementTypeChooser.hide();
    }

    private void clearPath() {
        if (path != null) {
            for (Coordinate coordinate : path) {
                setCellOnPath(coordinate, false);
            }
            // Clearing the path also resets the move type.
            move = Movement.Move.MOVE_UNIT;
        }
    }

    /**
     * A chooser callback: the path is sent with the chosen type, then all path state is reset.
     */
    @Override
    public void onMove() {
        move = Movement.Move.MOVE_UNIT;
        gameRepo.makeMovement(createMovement(unit.getId(), path, move));
        cleanUp();
    }

    @Override
    public void onPlaceTrap() {
        move = Movement.Move.SETUP_TRAP;
        gameRepo.makeMovement(createMovement(unit.getId(), path, move));
        cleanUp();
    }

    @Override
    public void cancelMovement() {
        cleanUp();
    }

    /**
     * The order matters for setCellOnPath: while unit is still set, units on the path are told
     * they have left it.
     */
    private void cleanUp() {
        clearPath();
        path = new LinkedList<>();
        unit = null;
        selectionMode = false;
        reachableTilesMarker.clearReachableMarks();
    }

    private Movement createMovement(String unitId, List<Coordinate> path, Movement.Move move) {
        List<Coordinate> actualPath;

        // For player index 2 every coordinate is mirrored through the board centre, x to COLS - 1
        // - x and y to ROWS - 1 - y, so column 0 becomes the last column. Other players send the
        // path as built.
        if (gameState.getLocalPlayer().getPlayerIndex() == 2) {
            actualPath = new LinkedList<>();
            for (Coordinate coordinate : path) {
                actualPath.add(new Coordinate(GameState.COLS - coordinate.x - 1, GameState.ROWS - coordinate.y - 1));
            }
        } else {
            actualPath = path;
        }

        return new Movement(unitId, actualPath, move);
    }

    private void setCellOnPath(Coordinate coordinate, boolean onPath) {
        gameState.getCellView(coordinate.x, coordinate.y).setOnPath(onPath);
        Tile tile = gameState.getTileAt(coordinate);
        // Only units other than the mover are announced, with the mover attached. Calls made after
        // unit is cleared post nothing.
        if (tile instanceof Unit && unit != null && !unit.equals(tile)) {
            EventBus.getDefault().post(new UnitInPathEvent(coordinate, onPath, unit));
        }
    }

    public boolean isOnSelectionMode() {
        return selectionMode;
    }

    @Subscribe
    public void onEvent(ChangeTurnEvent event) {
        cancelOngoingMovement();
    }

    @Subscribe
    public void onEvent(UpdateUnitPositionEvent event) {
        // If the routed unit itself moved, the path is dropped. If another unit now stands on a
        // later path tile, the path is rebuilt from the start toward the same end tile, letting
        // addToPath find a new route or leave only the start.
        if (unit != null) {
            if (event.getUnit().equals(unit)) {
                cancelMovement();
            } else if (!isPathEmptyOfUnits()) {
                // Saved first, because cancelMovement clears both unit and path.
                Unit movingUnit = unit;
                Coordinate lastCoordinate = path.getLast();
                cancelMovement();
                startPath(movingUnit);
                addToPath(gameState.getTileAt(lastCoordinate));
            }
        }
    }

    private boolean isPathEmptyOfUnits(){
        boolean empty = true;
        // The head is skipped because it is the mover's own start cell.
        for(Coordinate c : path.subList(1, path.size())){
            if(gameState.getTileAt(c) instanceof  Unit){
                empty = false;
                break;
            }
        }
        return empty;
    }

    /**
     * Must be called when this manager is no longer needed, or the default bus keeps it registered
     * and keeps delivering events.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
