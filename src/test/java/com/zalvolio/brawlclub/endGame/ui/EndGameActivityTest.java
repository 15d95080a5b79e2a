/*
 * Opens a lobby, raises the player's experience on the server and sends the app to the end screen
 * with a loss. It then checks the level text, that the loss music plays once and ends, and that
 * the back button finishes the end screen and opens a new lobby with no screen kept behind.
 */
package com.zalvolio.brawlclub.endGame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.model.GameResult;
import com.zalvolio.brawlclub.model.aftergame.AfterGameInformation;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class EndGameActivityTest extends AppTest {

    @Test
    public void theEndScreenShowsThePlayersLevelPlaysTheResultMusicOnceAndItsButtonLeadsBackToALobbyWithNothingBehind() throws Exception {
        LobbyActivity lobby = openLobby();
        // Nothing is behind the lobby, so the screen that opened it has finished itself.
        assertEquals("the loader is closed", 0, Host.screensBehind().size());
        // The server credits the player's experience: 450 points are level 3.
        BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/experience").setValue(450);
        // Five 20 ms steps give the write time to arrive before the end screen reads the level.
        Host.run(100);

        NavigationManager.goToEndGameActivity(lobby, new AfterGameInformation(GameResult.LOSE, 10, 0));
        EndGameActivity end = (EndGameActivity) followNextScreen();
        assertEquals(end.getString(R.string.end_game_level, 3),
                text(end, R.id.end_game_level));
        Host.run(100);
        // The player is reached through the private fields musicManager, musicManager again, then
        // currentMediaPlayer, so renaming any of them breaks this test only when it runs.
        MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(end, "musicManager"), "musicManager"), "currentMediaPlayer");
        assertEquals(R.raw.lose, shadowOf(music).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
        // Under the 200 ms length that Host.start gives every clip, 500 ms lets one play finish; a
        // looping player would still be STARTED here.
        Host.run(500);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(music).getState());

        end.findViewById(R.id.end_game_back_to_lobby).performClick();
        assertTrue(end.isFinishing());
        assertTrue(followNextScreen() instanceof LobbyActivity);
        // In Host's model only an intent that clears the task destroys the screens behind, so the
        // old lobby is gone and nothing else is kept.
        assertTrue(lobby.isDestroyed());
        assertEquals(0, Host.screensBehind().size());
    }
}
