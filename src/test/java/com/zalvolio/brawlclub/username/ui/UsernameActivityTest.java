/*
 * Checks the round trip of a player's name: a name written to the database shows in the lobby,
 * tapping it opens the username screen prefilled, saving stores the new name and updates the
 * lobby, and saving an empty one shows the anonymous label.
 */
package com.zalvolio.brawlclub.username.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UsernameActivityTest extends AppTest {

    @Test
    public void aNameSavedOnTheUsernameScreenIsStoredAndShownInTheLobbyAnEmptyOneAsAnonymous() throws Exception {
        LobbyActivity lobby = openLobby();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the new player's tip tour
        // The name is written straight into the database under the local player's node, without
        // the screen, so the lobby has to pick it up from there.
        BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/username").setValue("Rookie");
        Host.run(100);
        TextView name = lobby.findViewById(R.id.user_name);
        assertEquals("Rookie", name.getText().toString());

        name.performClick();
        // The screen is taken from the next started activity; clearing the tip tour earlier keeps
        // that one from being followed instead.
        UsernameActivity screen = (UsernameActivity) followNextScreen();
        EditText input = screen.findViewById(R.id.username_input);
        assertEquals("Rookie", input.getText().toString());
        input.setText("Zed");
        screen.findViewById(R.id.username_save_button).performClick();
        Host.run(100);

        assertTrue(screen.isFinishing());
        // Both the stored value and the label are checked, so a label changed without saving would
        // fail.
        assertEquals("Zed", valueAt("user/" + LocalPlayer.id + "/username"));
        assertEquals("Zed", name.getText().toString());

        name.performClick();
        screen = (UsernameActivity) followNextScreen();
        input = screen.findViewById(R.id.username_input);
        assertEquals("Zed", input.getText().toString());
        input.setText("");
        screen.findViewById(R.id.username_save_button).performClick();
        Host.run(100);
        // For the empty name only the label is checked, against the anon_username string, not what
        // is stored.
        assertEquals(lobby.getString(R.string.anon_username), name.getText().toString());
    }
}
