/*
 * Drives the lobby's play and challenge buttons and the app's links through Robolectric, while an
 * HTTP server named by the brawlclub.server property pairs players and writes games to the
 * database. Each test opens a screen, advances time with Host.run or Host.runUntil, and then
 * checks the started intents, dialogs, toasts and database values read through valueAt. Started
 * activities are drained from the application's shadow queue by allStarted, so each look sees only
 * the intents started since the previous look. Event counts are taken before each test, so
 * loggedEvents compares only what that test logged.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.ui.GameActivity;
import com.zalvolio.brawlclub.game.ui.deeplink.CustomDeepLinkHandler;
import com.zalvolio.brawlclub.game.ui.deeplink.CustomGameDeepLinkHandler;
import com.zalvolio.brawlclub.game.ui.deeplink.PlayAgainstAdversaryDeepLinkHandler;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.model.network.CustomGameResponse;
import com.zalvolio.brawlclub.model.network.LobbyGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import gameserver.Games;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Matchmaking as the app joins it: the lobby's play and challenge buttons, and the links that open
 * the app, with the game server stand-in answering. The started game screen is the result.
 */
public class MatchmakingTest extends AppTest {

    /**
     * Sizes of the Firebase and Facebook event lists when the test began; loggedEvents reads only
     * the entries past them.
     */
    private int firebaseBefore;
    private int facebookBefore;

    @Before
    public void countTheTrackedEvents() {
        firebaseBefore = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().size();
        facebookBefore = AppEventsLogger.getLoggedEvents().size();
    }

    @Test
    public void playingWaitsAndStartsTheGameThatTheServerSetUp() throws Exception {
        LobbyActivity lobby = openLobby();
        // pressPlay checks that the overlay is the latest dialog right after the click, before any
        // time is run.
        Dialog black = pressPlay(lobby);
        WaitingDialog waiting = runUntilWaiting(lobby.getString(R.string.looking_adversary));

        // Waits until a GameActivity intent is started and reads the LobbyGame from its
        // KEY_LOBBY_GAME extra.
        LobbyGame game = runUntilAGameStarts();
        assertEquals("alone, the player meets the idle opponent", Games.IDLE_OPPONENT, game.getPlayer2().getId());
        assertEquals(LocalPlayer.id, game.getPlayer1().getId());
        // The game the screen gets must match the setup stored under game/<key>/setup; comparing
        // JSON trees checks every serialized field without relying on LobbyGame.equals.
        assertEquals(new Gson().toJsonTree(valueAt("game/" + game.getKey() + "/setup")), new Gson().toJsonTree(game));
        // Gives the dialogs time to close after the game screen starts.
        Host.run(1000);
        assertClosed(waiting, black);
        // One start event and one match event per tracker, Firebase's names first: four entries in
        // all.
        assertEquals(twice("start_waiting_for_adversary", "start_match_against_adversary"), loggedEvents());
    }

    @Test
    public void backLeavesTheQueueSoTheServerNeverPairsThePlayer() throws Exception {
        LobbyActivity lobby = openLobby();
        Dialog black = pressPlay(lobby);
        WaitingDialog waiting = runUntilWaiting(lobby.getString(R.string.looking_adversary));

        // Back on the waiting dialog ends the wait, and the overlay behind it must close too.
        waiting.onBackPressed();
        // Longer than the server lets a player wait alone before the idle opponent comes.
        Host.run(5000);
        // The whole game node is absent, so no pairing was ever written.
        assertNull("no game was set up", valueAt("game"));
        assertNull(started(screen(GameActivity.class)));
        assertClosed(waiting, black);
        assertEquals(twice("start_waiting_for_adversary", "cancel_waiting_for_adversary"), loggedEvents());
    }

    @Test
    public void cancellingAsTheServerPairsThePlayerStartsNoMatch() throws Exception {
        LobbyActivity lobby = openLobby();
        pressPlay(lobby);
        WaitingDialog waiting = runUntilWaiting(lobby.getString(R.string.looking_adversary));

        // A second player's client enters the queue: the server pairs them, and its answer is on
        // its way to this client when the player cancels.
        assertNotNull(call("user/enterInQueue", "second-player", ""));
        // Cancel is clicked before Host runs again, so the pairing answer reaches a client that
        // has already left the wait.
        waiting.findViewById(R.id.cancel_button).performClick();
        Host.run(1000);
        // Only GameActivity intents count here; other started screens are drained and ignored.
        assertNull(started(screen(GameActivity.class)));
    }

    @Test
    public void aWaitingNodeThatCannotBeReadEndsTheWait() throws Exception {
        // Made unreadable before play is pressed, so the waiting dialog's read of it fails.
        denyReading("responses");
        LobbyActivity lobby = openLobby();
        Dialog black = pressPlay(lobby);
        // Waits only for the dialog's type; runUntilWaiting would also assert that it still shows
        // and has its title.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof WaitingDialog);

        Host.run(1000);
        // The failed read must close both the waiting dialog and the overlay.
        assertClosed(ShadowDialog.getLatestDialog(), black);
    }

    @Test
    public void challengingAFriendSharesAShortLinkThatOpensTheGameForTheFriendAndBothGetTheMatch() throws Exception {
        LobbyActivity lobby = openLobby();
        String host = LocalPlayer.id;
        lobby.findViewById(R.id.challenge_friend_button).performClick();

        // The share intent has no component, so it is found by its action rather than by screen.
        Intent share = runUntilStarted(intent -> Intent.ACTION_SEND.equals(intent.getAction()));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String shortUrl = text.substring(text.lastIndexOf(' ') + 1);
        assertEquals(lobby.getString(R.string.share_game, shortUrl), text);
        // The same server serves the short link, so redirect can resolve it.
        assertTrue(shortUrl.startsWith(System.getProperty("brawlclub.server")));
        // Reporting the share as done is what moves the lobby on to the wait for the friend.
        shadowOf(lobby).receiveResult(share, Activity.RESULT_OK, null);
        runUntilWaiting(lobby.getString(R.string.waiting_for_friend));

        // The friend's phone: the app in a process of its own, with nobody signed in yet, opens the link.
        startAsANewProcess();
        // With FirebaseAuth's cached instance cleared, the friend's process signs in as a new
        // user, which the check on LocalPlayer.id below relies on.
        ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", null);
        // The friend opens the Location of the short link's 301, as a browser following it would.
        openLink(redirect(shortUrl));
        follow(runUntilStarted(screen(CustomGameDeepLinkHandler.class)));
        List<Intent> matches = new ArrayList<>();
        // Matches are collected across runs because each look drains the queue and may find only
        // one of the two screens.
        Host.runUntil(() -> {
            matches.addAll(allStarted(screen(GameActivity.class)));
            return matches.size() == 2;
        });
        List<LobbyGame> games = new ArrayList<>();
        for (Intent match : matches) games.add((LobbyGame) match.getSerializableExtra("KEY_LOBBY_GAME"));
        // After the new sign-in, LocalPlayer.id is the friend's, so host is player 1 and the
        // friend player 2 in both games.
        assertNotEquals(host, LocalPlayer.id);
        for (LobbyGame game : games) {
            assertEquals(host, game.getPlayer1().getId());
            assertEquals(LocalPlayer.id, game.getPlayer2().getId());
        }
        // Both game screens were given the same game.
        assertEquals(games.get(0).getKey(), games.get(1).getKey());
        assertEquals(twice("start_waiting_for_friend", "start_match_against_friend"), loggedEvents());
    }

    @Test
    public void openingTheInvitesLinkJoinsThatGame() throws Exception {
        // A player called "friend" creates the custom game on the server directly; the answer
        // holds the link id and the node where that player waits.
        CustomGameResponse invite = new Gson().fromJson(call("user/createCustomGame", "friend", ""), CustomGameResponse.class);
        openLink("https://game.example/playWithFriend/" + invite.getLinkId());
        Activity joining = follow(runUntilStarted(screen(CustomGameDeepLinkHandler.class)));
        // The join screen shows the waiting dialog with the joining title while the join call is
        // pending.
        assertEquals(joining.getString(R.string.joining_game), title((WaitingDialog) ShadowDialog.getLatestDialog()));

        LobbyGame game = runUntilAGameStarts();
        assertEquals("friend", game.getPlayer1().getId());
        assertEquals(LocalPlayer.id, game.getPlayer2().getId());
        // The inviting player's response node is given the game key.
        assertEquals("the friend who waits is told too", game.getKey(), valueAt("responses/" + invite.getResponseNode()));
    }

    @Test
    public void aLinkToAGameThatIsGoneSaysSoAndClosesTheJoinScreen() throws Exception {
        // A link id for which the server has no game.
        openLink("https://game.example/playWithFriend/no-such-game");
        Activity joining = follow(runUntilStarted(screen(CustomGameDeepLinkHandler.class)));

        // The toast text is matched as a literal, not as a resource.
        Host.runUntil(() -> "Game not available anymore".equals(ShadowToast.getTextOfLatestToast()));
        Host.run(1000);
        assertTrue(joining.isFinishing());
        assertNull(started(screen(GameActivity.class)));
    }

    @Test
    public void aServerErrorOnJoiningClosesTheJoinScreenAndIsNotTakenForAGoneGame() throws Exception {
        CustomGameResponse invite = new Gson().fromJson(call("user/createCustomGame", "friend", ""), CustomGameResponse.class);
        openLink("https://game.example/playWithFriend/" + invite.getLinkId());
        Intent join = runUntilStarted(screen(CustomGameDeepLinkHandler.class));
        // The join call is refused after the join screen's intent is found but before the screen
        // is built, so its first join already meets the error.
        refuse("user/joinCustomGame");
        Activity joining = follow(join);

        Host.run(1000);
        assertTrue(joining.isFinishing());
        // The error must not be reported with the gone-game message.
        assertNotEquals("Game not available anymore", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayLinkQueuesThePlayer() throws Exception {
        openLink("https://www.game.example/play");
        Activity play = follow(runUntilStarted(screen(PlayAgainstAdversaryDeepLinkHandler.class)));
        runUntilWaiting(play.getString(R.string.looking_adversary));

        LobbyGame game = runUntilAGameStarts();
        // The queued local player is player 1 of the game that starts.
        assertEquals(LocalPlayer.id, game.getPlayer1().getId());
    }

    @Test
    public void aServerErrorOnPlayOrChallengeClosesTheOverlayAndSaysSo() throws Exception {
        LobbyActivity lobby = openLobby();
        // Each pass refuses one call and presses the button that makes it: the queue path ends
        // with "Queue" and picks pressPlay, the other picks pressChallenge.
        for (String refused : new String[] {"user/enterInQueue", "user/createCustomGame"}) {
            refuse(refused);
            // Counting toasts before the press lets the wait end on any new toast, whatever its
            // text.
            int toasts = ShadowToast.shownToastCount();
            Dialog black = refused.endsWith("Queue") ? pressPlay(lobby) : pressChallenge(lobby);
            Host.runUntil(() -> ShadowToast.shownToastCount() > toasts);
            Host.run(1000);
            assertClosed(black);
        }
        // Only the play pass logs, a start and a cancel per tracker; the failed challenge adds
        // nothing.
        assertEquals(twice("start_waiting_for_adversary", "cancel_waiting_for_adversary"), loggedEvents());
    }

    @Test
    public void aLinkThatCannotBeShortenedClosesTheOverlayAndTheNextChallengeWaitsOnce() throws Exception {
        LobbyActivity lobby = openLobby();
        // With the shortener refused, the challenge fails before any share intent is started.
        refuse("urlshortener/v1/url");
        int toasts = ShadowToast.shownToastCount();
        Dialog black = pressChallenge(lobby);
        Host.runUntil(() -> ShadowToast.shownToastCount() > toasts);
        Host.run(1000);
        assertClosed(black);
        // Clearing gameserver.refuse lets the server answer again, so the second challenge reaches
        // the share and the wait.
        System.clearProperty("gameserver.refuse");
        pressChallenge(lobby);
        shadowOf(lobby).receiveResult(runUntilStarted(intent -> Intent.ACTION_SEND.equals(intent.getAction())), Activity.RESULT_OK, null);
        runUntilWaiting(lobby.getString(R.string.waiting_for_friend));
        // Exactly one WaitingDialog was ever shown, so the failed challenge left none behind and
        // the next challenge waits only once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof WaitingDialog).count());
    }

    /** The play button, pressed: the black overlay comes at once. */
    private static Dialog pressPlay(LobbyActivity lobby) {
        lobby.findViewById(R.id.play_button).performClick();
        Dialog black = ShadowDialog.getLatestDialog();
        // Checked straight after the click, without running Host, so the overlay must appear
        // synchronously.
        assertTrue(black instanceof BlackDialog);
        return black;
    }

    /**
     * Unlike pressPlay, the latest dialog is returned with no type check.
     */
    private static Dialog pressChallenge(LobbyActivity lobby) {
        lobby.findViewById(R.id.challenge_friend_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void assertClosed(Dialog... dialogs) {
        // Varargs, so a test can check the overlay alone or together with the waiting dialog.
        for (Dialog dialog : dialogs) assertFalse(dialog.isShowing());
    }

    /** Opens a link as a browser would: the activity that the manifest gives it, built. */
    private static void openLink(String link) throws ClassNotFoundException {
        // CATEGORY_BROWSABLE limits the match to activities the manifest marks as browsable, as
        // for a link opened in a browser.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
        // Every link these tests open must resolve to CustomDeepLinkHandler, which then starts the
        // handler for that link.
        assertEquals(CustomDeepLinkHandler.class.getName(), name);
        // setup creates, starts and resumes the handler, so it does its routing before the test
        // looks for started intents.
        Robolectric.buildActivity(CustomDeepLinkHandler.class, view).setup();
    }

    private static Activity follow(Intent intent) throws ClassNotFoundException {
        // A started intent only names the next screen; building it through Host is what runs that
        // screen.
        return Host.build(intent).get();
    }

    private static Predicate<Intent> screen(Class<? extends Activity> type) {
        // Intents without an explicit component, such as the share, never match a screen.
        return intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
    }

    /** Of the activities started since the last look, those that match; others (the tip tour) are passed over. */
    private static List<Intent> allStarted(Predicate<Intent> wanted) {
        List<Intent> found = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so intents that don't match are
        // gone from later looks.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (wanted.test(intent)) found.add(intent);
        }
        return found;
    }

    /** Of the activities started since the last look, the last that matches. */
    private static Intent started(Predicate<Intent> wanted) {
        List<Intent> found = allStarted(wanted);
        // Null when nothing matched.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static Intent runUntilStarted(Predicate<Intent> wanted) {
        // A one-element array lets the lambda store the intent, since a local captured by a lambda
        // must be effectively final.
        Intent[] found = new Intent[1];
        // Storing in the condition keeps the intent from the run that ended the wait; intents that
        // didn't match on earlier runs are already drained.
        Host.runUntil(() -> (found[0] = started(wanted)) != null);
        return found[0];
    }

    /** The game that the started game screen is given. */
    private static LobbyGame runUntilAGameStarts() {
        // A missing extra gives null rather than an exception.
        return (LobbyGame) runUntilStarted(screen(GameActivity.class)).getSerializableExtra("KEY_LOBBY_GAME");
    }

    private static WaitingDialog runUntilWaiting(String title) {
        // Waits on the dialog's type only, then checks that it still shows and has the expected
        // title.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof WaitingDialog);
        WaitingDialog waiting = (WaitingDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertEquals(title, title(waiting));
        return waiting;
    }

    private static String title(WaitingDialog waiting) {
        // The title is read from the dialog window's decor view, which holds its content.
        return text(waiting.getWindow().getDecorView(), R.id.waiting_dialog_title);
    }

    /** The names of the events that the two trackers logged in this test, Firebase's first. */
    private List<String> loggedEvents() {
        List<String> names = new ArrayList<>();
        List<Pair<String, Bundle>> firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        // subList from the count at test start leaves only this test's events; Firebase's names
        // are added before Facebook's.
        for (Pair<String, Bundle> event : firebase.subList(firebaseBefore, firebase.size())) names.add(event.first);
        List<Pair<String, Bundle>> facebook = AppEventsLogger.getLoggedEvents();
        for (Pair<String, Bundle> event : facebook.subList(facebookBefore, facebook.size())) names.add(event.first);
        return names;
    }

    private static List<String> twice(String... names) {
        List<String> both = new ArrayList<>();
        // Names are added once per tracker in the same order as loggedEvents: twice("a", "b")
        // gives [a, b, a, b].
        for (int tracker = 0; tracker < 2; tracker++) Collections.addAll(both, names);
        return both;
    }

    /** A call of another player's client to the server stand-in; the answer's body. */
    private static String call(String path, String userId, String body) throws IOException {
        // The path is appended to the property, so the property must end with a slash, as the
        // closed-port URL in the squad tests does.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("brawlclub.server") + path).openConnection();
        connection.setRequestMethod("POST");
        // The user id is sent in an id header.
        connection.setRequestProperty("id", userId);
        connection.setDoOutput(true);
        // Writing the body sends the POST; an empty body sends no content.
        connection.getOutputStream().write(body.getBytes(UTF_8));
        // An error status makes getInputStream throw IOException, which fails the calling test.
        try (BufferedReader answer = new BufferedReader(new InputStreamReader(connection.getInputStream(), UTF_8))) {
            return answer.lines().collect(Collectors.joining("\n"));
        }
    }

    /** Where a short URL leads. */
    private static String redirect(String shortUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(shortUrl).openConnection();
        // Redirects are not followed, so the 301 and its Location header can be read directly.
        connection.setInstanceFollowRedirects(false);
        assertEquals(301, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
