package com.zalvolio.brawlclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalvolio.brawlclub.game.touch.TouchNotifier;
import com.zalvolio.brawlclub.loader.LoaderActivity;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.repository.MatchMakingRepo;
import com.zalvolio.brawlclub.repository.TipsRepo;
import com.zalvolio.brawlclub.repository.history.ExperienceHistoryRepo;
import com.zalvolio.brawlclub.repository.history.GoldHistoryRepo;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.brawlclub.storage.ItemsStorage;
import com.zalvolio.brawlclub.storage.UnitsStorage;
import com.zalvolio.brawlclub.storage.UserStorage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared setup: the host's part (Host), and the app's static state as a fresh process has it.
 * Each test gets a new Application, and with it a new database filled from stubs/database.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaPlayer.class)
public abstract class AppTest {

    /** The screen in front, which goes behind when the app starts another. */
    private static ActivityController<? extends Activity> front;

    @Before
    public void startHost() throws Exception {
        Host.start();
        startAsANewProcess();
        front = null;
    }

    /** The app's static state as a new process has it: no player, none of its single instances. */
    protected static void startAsANewProcess() {
        LocalPlayer.id = null;
        for (Class<?> type : new Class<?>[] {UserStorage.class, ItemsStorage.class, UnitsStorage.class, TipsRepo.class,
                MatchMakingRepo.class, GoldHistoryRepo.class, ExperienceHistoryRepo.class, SpriteManagerController.class,
                TouchNotifier.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(RetrofitServices.class, "userService", null);
        ReflectionHelpers.setStaticField(RetrofitServices.class, "urlShorteningService", null);
    }

    /**
     * A new process would start with an empty default event bus: the subscribers of this test's
     * screens and Application leave with it.
     */
    @After
    public void emptyTheDefaultEventBus() {
        Map<?, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** The database refuses to read the node, as its security rules would. */
    protected static void denyReading(String node) throws IOException {
        Path rules = Files.createTempFile("rules", ".json");
        rules.toFile().deleteOnExit();
        Files.write(rules, ("{\"rules\": {\"" + node + "\": {\".read\": false}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.rules", rules.toString());
    }

    @After
    public void allowReading() {
        System.clearProperty("firebase.database.rules");
        System.clearProperty("gameserver.refuse");
    }

    /** The game server stand-in answers each call to the endpoint (such as "user/login") with an error status. */
    protected static void refuse(String endpoint) {
        System.setProperty("gameserver.refuse", endpoint);
    }

    /** The launcher's loader, run until the app opens the lobby, which is then built and shown. */
    protected static LobbyActivity openLobby() throws ClassNotFoundException {
        front = Robolectric.buildActivity(LoaderActivity.class).setup();
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LobbyActivity lobby = (LobbyActivity) followNextScreen();
        Host.run(300);
        return lobby;
    }

    /** The text of the TextView with that id under the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** What the database holds at path, read as the app reads it. */
    protected static Object valueAt(String path) {
        final Object[] value = new Object[1];
        final boolean[] read = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                read[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        Host.runUntil(() -> read[0]);
        return value[0];
    }

    /**
     * The next activity the app started, built as Android would build it; the screen that was in
     * front goes behind (Host.putBehind).
     */
    protected static Activity followNextScreen() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("the app started no activity");
        ActivityController<? extends Activity> next = Host.build(intent);
        Host.putBehind(front, intent);
        front = next;
        return next.get();
    }
}
