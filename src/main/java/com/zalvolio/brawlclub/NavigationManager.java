/*
 * Starts each of the app's screens with an explicit Intent, so callers never build intents
 * themselves. The lobby clears the whole task, the game screen adds a new-task flag when the
 * caller is not an activity, and the rest open on top of the caller's task. The game and
 * end-of-game screens get their data as intent extras, under the keys those screens read.
 */
package com.zalvolio.brawlclub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvolio.brawlclub.endGame.ui.EndGameActivity;
import com.zalvolio.brawlclub.game.ui.GameActivity;
import com.zalvolio.brawlclub.loader.LoaderActivity;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.model.aftergame.AfterGameInformation;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.updateGame.ui.UpdateGameActivity;
import com.zalvolio.brawlclub.username.ui.UsernameActivity;

/**
 * Opens the app's screens.
 */
public class NavigationManager {

    /**
     * The lobby starts the app's task anew: the screens behind it (the loader, an older lobby) are
     * closed, so back from the lobby leaves the app.
     */
    public static void goToLobbyActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LobbyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * No flags, so the update screen stacks on top of the caller and back returns to it.
     */
    public static void goToUpdateGameActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateGameActivity.class));
    }

    /**
     * Opens the loader on top of the caller. From the loader, goToLobbyActivity later clears the
     * task, so the loader does not stay behind the lobby.
     */
    public static void goToLoaderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoaderActivity.class));
    }

    /**
     * The game screen reads the game under "KEY_LOBBY_GAME".
     */
    public static void goToNewGameActivity(Context context, LobbyGame lobbyGame) {
        // The extra is put as a LobbyGame, so GameActivity must read it with the matching
        // Serializable or Parcelable getter.
        Intent intent = new Intent(context, GameActivity.class).putExtra("KEY_LOBBY_GAME", lobbyGame);
        // Android refuses to start an activity from a non-activity context (such as the
        // application) unless the intent asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToUsernameActivity(Context context) {
        context.startActivity(new Intent(context, UsernameActivity.class));
    }

    /**
     * The end screen reads this extra with getSerializableExtra under the same constant, so the
     * two ends share one key.
     */
    public static void goToEndGameActivity(Activity activity, AfterGameInformation afterGameInformation) {
        activity.startActivity(new Intent(activity, EndGameActivity.class)
                .putExtra(EndGameActivity.KEY_AFTER_GAME_INFORMATION, afterGameInformation));
    }
}
