// Stand-in for the game's server: the matches it starts (see GameServer).
package gameserver;

import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.GameNetworkUnit;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.model.network.SquadUnit;
import com.zalvolio.brawlclub.model.network.User;

import java.util.List;

public final class Games {

    /** The player of a match that finds no one else: it places nothing and never moves. */
    public static final String IDLE_OPPONENT = "idle-opponent";

    private Games() {
    }

    /**
     * Starts a match: its setup, with each player's squad placed on that player's own side (rows
     * 8 to 10 as each player sees the board), under a new key in game/.
     */
    public static LobbyGame start(String player1, String player2) {
        String key = GameServer.database("game").push().getKey();
        LobbyGame game = new LobbyGame(key, squad(player1));
        game.setPlayer(squad(player2), 2);
        // The setup holds positions as player 1 sees the board; player 2 sees it turned round.
        for (GameNetworkUnit unit : game.getPlayer2().getGameNetworkUnits()) unit.getPosition().mirror(8, 12);
        GameServer.database("game/" + key + "/setup").setValue(game);
        MatchEndpoints.started(game);
        return game;
    }

    /** The player's squad as the database holds it, or the default squad. */
    private static GameNetworkPlayer squad(String playerId) {
        List<SquadUnit> squadUnits = User.getDefault(playerId).getSquadUnits();
        User user = GameServer.valueAt("user/" + playerId).getValue(User.class);
        if (user != null && user.getSquadUnits() != null) squadUnits = user.getSquadUnits();
        GameNetworkPlayer player = new GameNetworkPlayer(playerId);
        for (int i = 0; i < squadUnits.size(); i++) {
            SquadUnit unit = squadUnits.get(i);
            player.addLobbyUnit(new GameNetworkUnit(playerId + "-" + i, unit.getUnitClassValue(),
                    new Coordinate(2 + i, 9), unit.getItemId()));
        }
        return player;
    }
}
