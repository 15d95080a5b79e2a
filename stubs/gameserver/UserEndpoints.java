// Stand-in for the game's server: its user endpoints (see GameServer).
package gameserver;

import com.google.android.gms.tasks.Tasks;
import com.zalvolio.brawlclub.model.network.User;

import java.util.concurrent.ExecutionException;

final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register() {
        // A new player's record, written where the app reads it and answered.
        GameServer.register("user/setDefault", request -> {
            User user = User.getDefault(request.userId);
            GameServer.database("user/" + request.userId).setValue(user);
            return user;
        });
        // A sign-in: the account keeps its record, or takes over the anonymous player's (a new
        // one if there is none); answered with the account's id, the one to use from now on.
        GameServer.register("user/login", request -> {
            String accountId = request.body(String.class);
            try {
                if (Tasks.await(GameServer.database("user/" + accountId).get()).getValue() == null) {
                    User user = Tasks.await(GameServer.database("user/" + request.userId).get()).getValue(User.class);
                    if (user == null) user = User.getDefault(accountId);
                    user.setId(accountId);
                    GameServer.database("user/" + accountId).setValue(user);
                }
            } catch (ExecutionException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return accountId;
        });
    }
}
