/*
 * Sets up the board held in a GameState: the local player and a COLS by ROWS grid of cell views,
 * each built as a wall, floor or border. The constructor fills a fixed wall list, and buildBoard
 * relies on it when choosing each cell's type. buildBoard creates only the local player;
 * initEnemyPlayer adds the enemy later, and refreshLocalPlayer copies new unit positions from a
 * later LobbyGame. Unit positions are mirrored only when the local player is player 2, for its own
 * units and the enemy's alike, so all positions share the local player's orientation.
 */
package com.zalvolio.brawlclub.game.board;

import android.content.Context;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.factory.CellViewFactory;
import com.zalvolio.brawlclub.game.factory.PlayerFactory;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.Border;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Wall;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.GameNetworkUnit;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;

import java.util.LinkedList;
import java.util.List;

/*
* Create Players and Cells and their views
* */
public class BoardBuilder {

    private final GameState gameState;
    private final LobbyGame lobbyGame;
    /**
     * Fixed wall coordinates, filled once by the constructor; lookups use contains, which compares
     * through Coordinate.equals.
     */
    private final List<Coordinate> walls;
    private final CellViewFactory cellViewFactory;
    private final PlayerFactory playerFactory;
    private final SpriteManagerController spriteManager;

    public BoardBuilder(GameState gameState, LobbyGame lobbyGame, Context context, PlayerFactory playerFactory) {

        this.gameState = gameState;
        this.lobbyGame = lobbyGame;

        this.spriteManager = SpriteManagerController.getInstance();
        this.walls = new LinkedList<>();

        this.playerFactory = playerFactory;
        this.cellViewFactory = new CellViewFactory(context, spriteManager);
        // Must run before buildBoard, because createCell reads this list to pick wall cells.
        populateWallsList();
    }

    public void buildBoard() {
        initPlayers(lobbyGame);
        initCells();
    }

    private void initPlayers(LobbyGame lobbyGame) {
        // Yields 1 or 2, depending on whether the lobby's player 1 is the local player.
        int localPlayerIndex = getPlayerIndex(lobbyGame, true);
        GameNetworkPlayer localLobbyPlayer = lobbyGame.getGameNetworkPlayer(localPlayerIndex);
        Player localPlayer = playerFactory.createPlayer(localLobbyPlayer, localPlayerIndex);
        // As player 2 the local player sees the board flipped, so its starting positions are
        // mirrored in place.
        if (localPlayer.getPlayerIndex() == 2) {
            for (Unit unit : localPlayer.getUnits()) {
                unit.getPosition().mirror(GameState.COLS, GameState.ROWS);
            }
        }

        gameState.addPlayer(localPlayer);
    }

    /**
     * For each network unit, mirrors its position in place when the local player is player 2, then
     * sets it as the final position of the local unit with the same id; network units with no
     * matching id are skipped.
     */
    public void refreshLocalPlayer(LobbyGame lobbyGame) {

        Player localPlayer = gameState.getLocalPlayer();
        GameNetworkPlayer localLobbyPlayer = getLocalPlayer(lobbyGame);
        for (GameNetworkUnit netUnit : localLobbyPlayer.getGameNetworkUnits()) {
            if (localPlayer.getPlayerIndex() == 2) {
                netUnit.getPosition().mirror(GameState.COLS, GameState.ROWS);
            }
            for (Unit unit : localPlayer.getUnits()) {
                if (unit.getId().equals(netUnit.getId())) {
                    unit.setFinalPosition(netUnit.getPosition());
                }
            }
        }
    }

    public void initEnemyPlayer(LobbyGame lobbyGame) {

        GameNetworkPlayer gameNetworkPlayer = getEnemyPlayer(lobbyGame);
        Player enemyPlayer = playerFactory.createPlayer(gameNetworkPlayer, getPlayerIndex(lobbyGame, false));
        // Index 1 here means the local player is player 2, so enemy positions are flipped to match
        // the local player's mirrored view.
        if (enemyPlayer.getPlayerIndex() == 1) {
            for (Unit unit : enemyPlayer.getUnits()) {
                unit.getPosition().mirror(GameState.COLS, GameState.ROWS);
            }
        }
        gameState.addPlayer(enemyPlayer);
    }

    /**
     * Any player-1 id other than LocalPlayer.id counts as local being player 2, so this returns
     * local 2 and enemy 1.
     */
    private int getPlayerIndex(LobbyGame lobbyGame, boolean isLocalPlayer) {
        if (lobbyGame.getPlayer1().getId().equals(LocalPlayer.id)) {
            return isLocalPlayer ? 1 : 2;
        } else {
            return isLocalPlayer ? 2 : 1;
        }
    }

    private GameNetworkPlayer getLocalPlayer(LobbyGame lobbyGame) {
        if (lobbyGame.getPlayer1().getId().equals(LocalPlayer.id)) {
            return lobbyGame.getPlayer1();
        } else {
            return lobbyGame.getPlayer2();
        }
    }

    private GameNetworkPlayer getEnemyPlayer(LobbyGame lobbyGame) {
        if (lobbyGame.getPlayer1().getId().equals(LocalPlayer.id)) {
            return lobbyGame.getPlayer2();
        } else {
            return lobbyGame.getPlayer1();
        }
    }

    private void initCells() {

        // Visits every column and row once, so every grid position gets a cell view.
        for (int col = 0; col < GameState.COLS; col++) {
            for (int row = 0; row < GameState.ROWS; row++) {
                CellView cellView = createCell(col, row);
                gameState.setCellView(col, row, cellView);
            }
        }
    }

    /**
     * Walls are checked first; everything that is neither a wall nor an interior floor becomes a
     * border, e.g. (0, 5) is a border, (2, 5) a wall and (1, 1) a floor.
     */
    private CellView createCell(int col, int row) {

        if (isWallPosition(col, row)) {
            return cellViewFactory.createView(new Wall(col, row));
        } else if (isFloorPosition(col, row)) {
            return cellViewFactory.createView(new Floor(col, row));
        } else {
            return cellViewFactory.createView(new Border(col, row));
        }
    }

    private boolean isWallPosition(int col, int row) {
        return walls.contains(new Coordinate(col, row));
    }

    private boolean isFloorPosition(int col, int row) {
        // Interior bounds are fixed at columns 1–6 and rows 1–10 rather than taken from COLS and
        // ROWS, so (7, 4) and (3, 11) become borders.
        return col >= 1 && col < 7 && row >= 1 && row < 11 &&
                !isWallPosition(col, row); // no floors on the border
    }

    /**
     * Eight walls in four pairs of two adjacent cells.
     */
    private void populateWallsList() {

        walls.add(new Coordinate(3, 3));
        walls.add(new Coordinate(4, 3));

        walls.add(new Coordinate(2, 5));
        walls.add(new Coordinate(2, 6));

        walls.add(new Coordinate(3, 8));
        walls.add(new Coordinate(4, 8));

        walls.add(new Coordinate(5, 5));
        walls.add(new Coordinate(5, 6));
    }

    public PlayerFactory getPlayerFactory() {
        return playerFactory;
    }
}
