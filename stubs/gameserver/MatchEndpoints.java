// Stand-in for the game's server: its match endpoints and the turns it deals (see GameServer).
package gameserver;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.model.network.Movement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class MatchEndpoints {

    /** The reposition period that opens a match, as long as the app's (TurnManager's first countdown). */
    private static final long REPOSITION_MILLIS = 10 * 1000;

    /** The turns of a match: the app's MaxMatchDurationCondition ends it as a tie at the 21st. */
    private static final int TURNS = 21;

    /** Each player's latest match. */
    private static final Map<String, Match> matchOfPlayer = new HashMap<>();

    private MatchEndpoints() {
    }

    static void register() {
        // The player's units, written into the match's setup. A squad sent once the reposition
        // period is over is the player's last; when both are in, the period ends and turns start.
        GameServer.register("user/updateGameSquad", request -> {
            match(request.userId).updateSquad(request.userId, request.body(GameNetworkPlayer.class));
            return null;
        });
        // A move, appended to the match's movements, which both players play out.
        GameServer.register("game/makeMovement", request -> {
            GameServer.database("game/" + match(request.userId).key + "/movements").push()
                    .setValue(request.body(Movement.class));
            return null;
        });
    }

    /** A match that Games.start set up: its reposition period starts now. */
    static synchronized void started(LobbyGame game) {
        Match match = new Match(game);
        matchOfPlayer.put(game.getPlayer1().getId(), match);
        matchOfPlayer.put(game.getPlayer2().getId(), match);
    }

    private static synchronized Match match(String playerId) throws GameServer.Refusal {
        Match match = matchOfPlayer.get(playerId);
        if (match == null) throw new GameServer.Refusal(404, "no match for " + playerId);
        return match;
    }

    /** One match: its players, the squads that are in, and the turns, dealt on the app's main looper. */
    private static final class Match {
        final String key;
        final String player1;
        final String player2;
        final long repositionEnd = SystemClock.uptimeMillis() + REPOSITION_MILLIS;
        final Set<String> squadsIn = new HashSet<>();
        final Handler timers = new Handler(Looper.getMainLooper());
        int turnsGiven;

        Match(LobbyGame game) {
            key = game.getKey();
            player1 = game.getPlayer1().getId();
            player2 = game.getPlayer2().getId();
            // The idle opponent places nothing: its squad is in at once.
            squadsIn.add(Games.IDLE_OPPONENT);
        }

        synchronized void updateSquad(String playerId, GameNetworkPlayer squad) throws GameServer.Refusal {
            LobbyGame game = GameServer.valueAt("game/" + key + "/setup").getValue(LobbyGame.class);
            if (game.isRepositionPeriodFinished()) throw new GameServer.Refusal(409, "the reposition period is over");
            game.setPlayer(squad, playerId.equals(player1) ? 1 : 2);
            if (SystemClock.uptimeMillis() >= repositionEnd) squadsIn.add(playerId);
            game.setRepositionPeriodFinished(squadsIn.contains(player1) && squadsIn.contains(player2));
            GameServer.database("game/" + key + "/setup").setValue(game);
            if (game.isRepositionPeriodFinished()) giveTurn(player1);
        }

        /** The turn goes to the player, and to the other one when its time is up, up to the last turn. */
        void giveTurn(String playerId) {
            GameServer.database("game/" + key + "/turn").setValue(playerId);
            String next = playerId.equals(player1) ? player2 : player1;
            if (++turnsGiven < TURNS) timers.postDelayed(() -> giveTurn(next), TurnManager.DEFAULT_TURN_SECONDS * 1000L);
        }
    }
}
