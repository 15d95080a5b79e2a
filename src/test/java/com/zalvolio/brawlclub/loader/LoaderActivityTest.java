/*
 * Tests what the app does at launch, from the launcher intent to the lobby. Launching must resolve
 * to LoaderActivity under BrawlClubApp. Before any loading, the loader checks "minVersion" in the
 * database: 24 sends the player to UpdateGameActivity, while 23 and no value let loading start.
 * Together those cases fix this build's version at 23. Loading signs a user in, has the server
 * write a default user, and reads items and units. A read that is denied or a server call that is
 * refused ends in startupFailsOnTheLoader, which expects the startup toast and no next screen.
 */
package com.zalvolio.brawlclub.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.storage.ItemsStorage;
import com.zalvolio.brawlclub.storage.UnitsStorage;
import com.zalvolio.brawlclub.updateGame.ui.UpdateGameActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoaderActivityTest extends AppTest {

    private LoaderActivity startLoader() {
        // Building from the package's launch intent, not the class, also checks that the launcher
        // entry points at LoaderActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoaderActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoaderActivity.class, launcher).setup().get();
    }

    @Test
    public void theAppStartsOnTheLoaderUnderItsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BrawlClubApp);
        LoaderActivity loader = startLoader();
        assertTrue(loader.getWindow().getDecorView().isShown());
        assertFalse(loader.isFinishing());
    }

    @Test
    public void aRequiredVersionAboveThisBuildOpensTheUpdateScreenAndFinishesTheLoader() {
        // 24 is above this build's version, so the loader must leave for the update screen.
        BrawlClubApp.baseRef.child("minVersion").setValue(24);
        LoaderActivity loader = startLoader();
        Host.run(500);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpdateGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loader.isFinishing());
        // No current user means sign-in, the first loading step, never ran.
        assertNull("loading never starts", FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aRequiredVersionUpToThisBuildLetsLoadingBegin() {
        BrawlClubApp.baseRef.child("minVersion").setValue(23);
        LoaderActivity loader = startLoader();
        Host.run(500);

        assertFalse(loader.isFinishing());
        // A current user exists only once sign-in has begun, so this shows the version gate let
        // loading start.
        assertNotNull("the sign-in has begun", FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void noRequiredVersionLetsLoadingBegin() {
        // Setting null removes the value, which covers a database with no minimum version.
        BrawlClubApp.baseRef.child("minVersion").setValue(null);
        LoaderActivity loader = startLoader();
        Host.run(500);

        assertFalse(loader.isFinishing());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aRequiredVersionThatCannotBeReadShowsTheErrorAndLoadsNothing() throws Exception {
        // A denied minVersion read ends in the same startup error as a denied items read, and no
        // sign-in happens.
        denyReading("minVersion");
        startupFailsOnTheLoader();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aNewUserGoesFromTheLoaderToTheLobby() throws Exception {
        LobbyActivity lobby = openLobby();

        assertNotNull(LocalPlayer.id);
        Map<?, ?> user = (Map<?, ?>) valueAt("user/" + LocalPlayer.id);
        // Firebase hands numbers back as Long, hence the 100L; the server, not the client, wrote
        // this record.
        assertEquals("the server wrote the default user", 100L, user.get("gold"));
        assertEquals(3, ((List<?>) user.get("squadUnits")).size());
        // After loading, the storages hold six items and three units, matching the three squad
        // units.
        assertEquals(6, ItemsStorage.getInstance().getItems().size());
        assertEquals(3, UnitsStorage.getInstance().getUnits().size());
        assertEquals("100", text(lobby, R.id.user_gold));
        assertEquals(lobby.getString(R.string.anon_username),
                text(lobby, R.id.user_name));
        // Changing the username on the server updates the lobby within 100 ms, so the name is
        // bound to a live listener and not read once.
        BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/username").setValue("Brawler");
        Host.run(100);
        assertEquals("Brawler", text(lobby, R.id.user_name));
    }

    @Test
    public void aFailedItemsReadShowsTheErrorAndStaysOnTheLoader() throws Exception {
        denyReading("items");
        startupFailsOnTheLoader();
    }

    @Test
    public void aServerErrorForTheNewUsersRecordShowsTheErrorAndStaysOnTheLoader() {
        // refuse makes the server call "user/setDefault" fail, so the new user's record is never
        // written.
        refuse("user/setDefault");
        startupFailsOnTheLoader();
    }

    @Test
    public void aFailedUnitsReadShowsTheErrorAndStaysOnTheLoader() throws Exception {
        denyReading("units");
        startupFailsOnTheLoader();
    }

    /** The loader, run for a second, shows the startup failure, opens no other screen and stays. */
    private void startupFailsOnTheLoader() {
        LoaderActivity loader = startLoader();
        Host.run(1000);

        assertEquals("Connection to server failed on startup", ShadowToast.getTextOfLatestToast());
        // A null next started activity means the loader opened no screen after the failure.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(loader.isFinishing());
    }
}
