/*
 * Tests the lobby's four tabs and the data its pages show. The tap helper sends a down and an up
 * at one x, halfway down a view, so the tab bar handles it as a tap. Other tests recreate the
 * lobby from saved state, write stats to "stats/allTime/" and "stats/leaderboard", and read the
 * results from the pages' views. The leaderboard test also lays the list out at phone size to
 * check that each row's score fits inside it. A denied "stats" read must be logged under the
 * "Leaderboard" tag.
 */
package com.zalvolio.brawlclub.lobby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

public class LobbyActivityTest extends AppTest {

    private static void tap(View view, float x) {
        // Down and up carry the same timestamp, so the gesture is a plain tap and never a long
        // press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void eachTabShowsItsPageWhenTapped() throws Exception {
        LobbyActivity lobby = openLobby();
        View tabBar = lobby.findViewById(R.id.ntb);
        ViewPager pager = lobby.findViewById(R.id.view_pager);
        // One view per page, indexed by tab, that can only be found on that page.
        int[] pageViews = {R.id.play_button, R.id.first_unit, R.id.recyclerview, R.id.fab};

        // Counting down from 3 makes each tap move to a different page than the one chosen before
        // it.
        for (int tab = 3; tab >= 0; tab--) {
            // Taps the middle of tab slot tab out of four: for tab 3, x = 3.5 × width / 4, i.e.
            // 87.5% of the bar's width.
            tap(tabBar, (tab + 0.5f) * tabBar.getWidth() / 4);
            Host.run(500);
            assertEquals(tab, pager.getCurrentItem());
            View page = ((LobbyTabsAdapter) pager.getAdapter()).getItem(tab).getView();
            assertNotNull(page.findViewById(pageViews[tab]));
        }
    }

    @Test
    public void aRecreatedLobbyHandsOutThePlayAndSquadPagesThatItShows() throws Exception {
        openLobby();
        Bundle saved = new Bundle();
        // A fresh lobby is built after openLobby so it can be saved and recreated on its own.
        ActivityController<LobbyActivity> shown = Robolectric.buildActivity(LobbyActivity.class).setup();
        Host.run(300);
        shown.pause().saveInstanceState(saved).stop().destroy();
        LobbyActivity lobby = Robolectric.buildActivity(LobbyActivity.class).setup(saved).get();
        Host.run(300);
        LobbyTabsAdapter tabs = (LobbyTabsAdapter) ((ViewPager) lobby.findViewById(R.id.view_pager)).getAdapter();
        // The adapter's accessors must return the fragments the recreated lobby actually shows,
        // which have views, not new ones that were never attached.
        assertNotNull(tabs.getPlayFragment().getView().findViewById(R.id.play_button));
        assertNotNull(tabs.getChooseSquadFragment().getView().findViewById(R.id.first_unit));
    }

    @Test
    public void thePlayTabShowsTheWinsTiesAndLossesOfThePlayer() throws Exception {
        LobbyActivity lobby = openLobby();
        Map<String, Object> stats = new HashMap<>();
        stats.put("wins", 7);
        stats.put("ties", 2);
        stats.put("losses", 4);
        // Written after the lobby is open, so the numbers must come from a live listener.
        BrawlClubApp.baseRef.child("stats/allTime/" + LocalPlayer.id).setValue(stats);
        Host.run(100);

        // Looks the views up from the decor view, since the stats sit inside the play tab's
        // fragment.
        assertEquals("7", text(lobby.getWindow().getDecorView(), R.id.user_wins_number));
        assertEquals("2", text(lobby.getWindow().getDecorView(), R.id.user_ties_number));
        assertEquals("4", text(lobby.getWindow().getDecorView(), R.id.user_loses_number));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theLeaderboardRanksRowsInKeyOrderWithTheirScoreInsideAPhonesWidth() throws Exception {
        // Entries are inserted out of key order (1, 0, 2), so rows ranked in insertion order would
        // fail the expected order.
        Map<String, Object> board = new LinkedHashMap<>();
        board.put("1", row("Second", 10, 5, 4));
        board.put("0", row("First", 20, 0, 0));
        board.put("2", row("", 0, 0, 3));
        LobbyActivity lobby = openLobby();
        BrawlClubApp.baseRef.child("stats/leaderboard").setValue(board);
        Host.run(300);
        RecyclerView rows = (RecyclerView) ((LobbyTabsAdapter) ((ViewPager) lobby.findViewById(R.id.view_pager))
                .getAdapter()).getItem(LobbyTabsAdapter.TAB_LEADERBOARD).getView().findViewById(R.id.recyclerview);
        // 720 × 1280 px is the configured 360 × 640 dp screen at xhdpi, 2 px per dp; the exact
        // measure and layout make the RecyclerView create its rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);

        assertEquals(3, rows.getChildCount());
        // The third row's username is empty, and the lobby shows the anonymous name in its place.
        String[][] expected = {{"1", "First", "20"}, {"2", "Second", "8"}, {"3", lobby.getString(R.string.anon_username), "-2"}};
        for (int rank = 0; rank < 3; rank++) {
            View row = rows.getChildAt(rank);
            assertEquals(expected[rank][0], text(row, R.id.leaderboard_position));
            assertEquals(expected[rank][1], text(row, R.id.leaderboard_username));
            assertEquals(expected[rank][2], text(row, R.id.leaderboard_score));
            // The score view's right edge, shifted by the row's left, must not pass the list's
            // width, so the score stays on screen.
            assertTrue(row.getLeft() + row.findViewById(R.id.leaderboard_score).getRight() <= rows.getWidth());
        }
    }

    @Test
    public void aLeaderboardThatCannotBeReadIsReportedWithItsCause() throws Exception {
        // Denying "stats" makes the leaderboard read fail while the lobby still opens.
        denyReading("stats");
        openLobby();

        // The first log line under the "Leaderboard" tag is the database error's message.
        assertEquals("Permission denied", ShadowLog.getLogsForTag("Leaderboard").get(0).msg);
    }

    /**
     * Builds one leaderboard entry: a username beside a playerGameStatistics map of wins, ties and
     * losses.
     */
    private static Map<String, Object> row(String username, int wins, int ties, int losses) {
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("wins", wins);
        statistics.put("ties", ties);
        statistics.put("losses", losses);
        Map<String, Object> row = new HashMap<>();
        row.put("username", username);
        row.put("playerGameStatistics", statistics);
        return row;
    }
}
