/*
 * Stand-in for the game's server: its matchmaking endpoints (see GameServer). A player who enters
 * the queue waits in a node, responses/<node>; when a match is made the server writes its setup
 * (game/<key>/setup) first and then each waiting player's node = key. The two oldest players
 * waiting are paired at once; a player still alone after IDLE_WAIT_MILLIS, counted on the main
 * looper's clock (the app's time), is paired with Games.IDLE_OPPONENT so that one client can play.
 * A custom game waits for the guest who joins with its link id.
 */
package gameserver;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.zalvolio.brawlclub.model.network.CustomGameResponse;
import com.zalvolio.brawlclub.model.network.LobbyGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MatchmakingEndpoints {

    /** How long a player waits alone before the idle opponent is chosen. */
    static final long IDLE_WAIT_MILLIS = 3000;

    /** The queue, oldest first; guarded by itself. */
    private static final List<Waiting> queue = new ArrayList<>();
    /** Custom games by link id; guarded by the queue. */
    private static final Map<String, Waiting> customGames = new HashMap<>();

    private MatchmakingEndpoints() {
    }

    static void register() {
        GameServer.register("user/enterInQueue", request -> {
            Waiting player = new Waiting(request.userId);
            List<Waiting> pair = new ArrayList<>();
            synchronized (queue) {
                // Who waits in another application's database waited in a process that has ended.
                queue.removeIf(waiting -> waiting.database != player.database);
                queue.add(player);
                if (queue.size() >= 2) {
                    pair.add(queue.remove(0));
                    pair.add(queue.remove(0));
                }
            }
            if (pair.isEmpty()) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> pairWithIdleOpponent(player), IDLE_WAIT_MILLIS);
            } else {
                start(pair.get(0), pair.get(1));
            }
            return player.node;
        });
        GameServer.register("user/exitQueue", request -> {
            synchronized (queue) {
                queue.removeIf(waiting -> waiting.userId.equals(request.userId));
                customGames.values().removeIf(waiting -> waiting.userId.equals(request.userId));
            }
            return null;
        });
        GameServer.register("user/createCustomGame", request -> {
            Waiting host = new Waiting(request.userId);
            String linkId = GameServer.database("responses").push().getKey().substring(1);
            synchronized (queue) {
                customGames.put(linkId, host);
            }
            return new CustomGameResponse(host.node, linkId);
        });
        // An unknown link id gets an empty answer.
        GameServer.register("user/joinCustomGame", request -> {
            Waiting host;
            synchronized (queue) {
                host = customGames.remove(request.body(String.class));
            }
            if (host == null) return null;
            Waiting guest = new Waiting(request.userId);
            start(host, guest);
            return guest.node;
        });
    }

    /** On the main looper: the player, if still alone in the queue, plays the idle opponent. */
    private static void pairWithIdleOpponent(Waiting player) {
        synchronized (queue) {
            if (!queue.remove(player)) return;
        }
        // Games.start waits for the database, which a server does off the main thread.
        new Thread(() -> start(player, new Waiting(Games.IDLE_OPPONENT))).start();
    }

    /** The setup first, then each waiting player's node. */
    private static void start(Waiting player1, Waiting player2) {
        LobbyGame game = Games.start(player1.userId, player2.userId);
        for (Waiting player : new Waiting[]{player1, player2}) {
            GameServer.database("responses/" + player.node).setValue(game.getKey());
        }
    }

    /** A player waiting in a node of the current application's database. */
    private static final class Waiting {
        final String userId;
        final String node = GameServer.database("responses").push().getKey();
        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        Waiting(String userId) {
            this.userId = userId;
        }
    }
}
