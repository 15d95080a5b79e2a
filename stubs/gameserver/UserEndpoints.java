// Stand-in for the game's server: its user endpoints (see GameServer).
package gameserver;

import com.zalvolio.brawlclub.model.network.User;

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
    }
}
