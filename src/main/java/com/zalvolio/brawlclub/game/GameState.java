/*
 * Holds the board state of a match: a COLS by ROWS grid of cell views indexed [x][y], the players,
 * and a map from unit id to unit view. Position lookups return a unit standing on the square
 * first, and otherwise the cell. Local and enemy players are told apart by comparing their ids
 * with LocalPlayer.id. It also tracks whether the reposition period is running, restacks unit
 * views in board order, and builds the network form of the local player. destroy releases all of
 * it and nulls the containers.
 */
package com.zalvolio.brawlclub.game;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.Border;
import com.zalvolio.brawlclub.model.entities.Cell;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.Wall;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.GameNetworkUnit;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GameState {

    public final static int ROWS = 12;
    public final static int COLS = 8;

    /**
     * The first index is x (0 to COLS-1) and the second is y (0 to ROWS-1), so the array is 8 wide
     * by 12 long.
     */
    private CellView[][] cells;
    private List<Player> players;
    private HashMap<String, UnitView> unitViews = new HashMap<>();

    private boolean isRepositionPeriod;
    private boolean playAlone;

    /**
     * A new game starts in the reposition period.
     */
    public GameState() {
        this(true);
    }

    public GameState(boolean isRepositionPeriod) {
        cells = new CellView[COLS][ROWS];

        players = new LinkedList<>();
        this.isRepositionPeriod = isRepositionPeriod;
    }

    /**
     * Uses the first player added. getLocalPlayer, in contrast, matches by id.
     */
    public List<Unit> getLocalPlayerUnits() {
        return players.get(0).getUnits();
    }

    /**
     * Uses the second player added. With fewer than two players, LinkedList.get throws
     * IndexOutOfBoundsException.
     */
    public List<Unit> getOpponentPlayerUnits() {
        return players.get(1).getUnits();
    }

    /**
     * Brings live unit views to the front in ascending board order, so later calls end up on top.
     * For example, a unit at (3,2) has key 2*8+3=19 and one at (0,5) has key 40, so the second is
     * drawn above. Two live units with the same key keep only the last view put.
     */
    public void fixUnitsZOrder() {
        TreeMap<Integer, UnitView> sortedZOrderViews = new TreeMap<>();

        for (UnitView unitView : unitViews.values()) {
            if(!unitView.getUnit().isDead()) {
                Unit unit = unitView.getUnit();
                sortedZOrderViews.put(
                        getZOrder(unit.getX(), unit.getY()),
                        unitView
                );
            }
        }

        for (Map.Entry<Integer, UnitView> integerUnitViewEntry : sortedZOrderViews.entrySet()) {
            integerUnitViewEntry.getValue().bringToFront();
        }
    }

    private int getZOrder(int x, int y) {
        return y * COLS + x;
    }

    /**
     * Returns null for positions off the board. On the board, a unit standing on the square takes
     * precedence over the underlying cell.
     */
    public Tile getTileAt(int x, int y) {
        Tile tileAtPosition = null;

        if (x >= 0 && x < COLS && y >= 0 && y < ROWS) {
            if (players != null) {
                for (Player player : players) {
                    for (Unit unit : player.getUnits()) {
                        if (unit.getX() == x && unit.getY() == y) {
                            return unit;
                        }
                    }
                }
            }
            tileAtPosition = cells[x][y].getCell();
        }

        return tileAtPosition;
    }

    public Tile getTileAt(Coordinate c) {
        return getTileAt(c.x, c.y);
    }

    /**
     * Returns the first unit with a matching id across all players, or null if none matches.
     */
    public Unit getUnitWithId(String unitId) {
        for (Player player : players) {
            for (Unit unit : player.getUnits()) {
                if (unit.getId().equals(unitId)) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * Expects an enemy to be present, because getEnemyPlayer returns null when there is none.
     */
    public String getEnemyId() {
        return getEnemyPlayer().getId();
    }

    /**
     * Checks the four orthogonal neighbours in the order x+1, x-1, y+1, y-1. Squares off the board
     * and walls or borders are left out. Squares held by units are kept, because getTileAt returns
     * the unit there. At (0,0) only (1,0) and (0,1) can be returned.
     */
    public Collection<Coordinate> getAdjacentValidTiles(Coordinate coordinate) {
        List<Coordinate> coordinatesList = new LinkedList<>();

        maybeAddTileToList(coordinatesList, new Coordinate(coordinate.x + 1, coordinate.y));
        maybeAddTileToList(coordinatesList, new Coordinate(coordinate.x - 1, coordinate.y));
        maybeAddTileToList(coordinatesList, new Coordinate(coordinate.x, coordinate.y + 1));
        maybeAddTileToList(coordinatesList, new Coordinate(coordinate.x, coordinate.y - 1));
        return coordinatesList;
    }

    private void maybeAddTileToList(List<Coordinate> coordinatesList, Coordinate coordinate) {
        Tile tile = getTileAt(coordinate.x, coordinate.y);
        if (tile != null && !(tile instanceof Wall ||
                tile instanceof Border)) {
            coordinatesList.add(coordinate);
        }
    }

    public void onRepositionPeriodFinished() {
        this.isRepositionPeriod = false;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setCellView(int x, int y, CellView cell) {
        cells[x][y] = cell;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public Cell getCell(int x, int y) {
        return cells[x][y].getCell();
    }

    public CellView getCellView(int x, int y) {
        return cells[x][y];
    }

    public boolean isRepositionPeriod() {
        return isRepositionPeriod;
    }

    /**
     * Returns the player whose id equals LocalPlayer.id, or null if none does.
     */
    public Player getLocalPlayer() {
        for (Player player : players) {
            if (player.getId().equals(LocalPlayer.id)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Returns the first player whose id differs from LocalPlayer.id, or null if there is no such
     * player.
     */
    public Player getEnemyPlayer() {
        for (Player player : players) {
            if (!player.getId().equals(LocalPlayer.id)) {
                return player;
            }
        }
        return null;
    }

    public CellView[][] getCells() {
        return cells;
    }

    public void addUnitView(String unitId, UnitView unitView) {
        unitViews.put(unitId, unitView);
    }

    public UnitView getUnitViewFromId(String unitId) {
        return unitViews.get(unitId);
    }

    public boolean isUnitAt(int x, int y) {
        for (Player player : players) {
            for (Unit unit : player.getUnits()) {
                if (unit.getX() == x && unit.getY() == y) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setPlayAlone(boolean playAlone) {
        this.playAlone = playAlone;
    }

    public boolean isAloneGame() {
        return playAlone;
    }

    /**
     * Each block checks for null, so a second call does nothing. After this call, players,
     * unitViews and cells are null, and accessors that use them throw.
     */
    public void destroy() {
        if(players != null) {
            for(Player player : players) {
                player.destroy();
            }
            players.clear();
            players = null;
        }

        if(unitViews != null) {
            for(Map.Entry<String, UnitView> stringUnitViewEntry : unitViews.entrySet()) {
                stringUnitViewEntry.getValue().destroy();
            }
            unitViews = null;
        }

        if(cells != null) {
            for(int i = 0; i < cells.length; i++) {
                for(int j = 0; j < cells[0].length; j++) {
                    cells[i][j].destroy();
                }
            }
            cells = null;
        }
    }


    public GameNetworkPlayer getLocalGameNetworkPlayer() {
        // The mirroring decision reads the first player's index, while the units come from the
        // player matched by LocalPlayer.id.
        int localPlayerIndex = getPlayers().get(0).getPlayerIndex();

        GameNetworkPlayer gameNetworkPlayer = new GameNetworkPlayer(LocalPlayer.id);

        for(Unit unit : getLocalPlayer().getUnits()) {
            GameNetworkUnit gameNetworkUnit = new GameNetworkUnit(unit);

            //when local player is 2, mirror for opposite
            if(localPlayerIndex == 2) {
                gameNetworkUnit.getPosition().mirror(GameState.COLS, GameState.ROWS);
            }

            gameNetworkPlayer.addLobbyUnit(gameNetworkUnit);
        }
        return gameNetworkPlayer;
    }
}
