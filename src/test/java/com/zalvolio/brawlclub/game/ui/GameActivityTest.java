/*
 * Robolectric tests of the match screen, opened as player one or player two. They cover the
 * board's cells and the starting squad with its colours, crown and overlay, and placing units
 * during the reposition period. They also check the position written under the server's setup
 * node, turns passing between the local player and the idle opponent, the fit on a 1080 by 1920
 * screen, a setup that rules forbid reading, and when unit info shows. The helpers read the view
 * tree directly: the first idle frame's resource name, the clock bar's layout weight, and the
 * overlay found by its height and colour.
 */
package com.zalvolio.brawlclub.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.Border;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Wall;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.LobbyGame;

import gameserver.Games;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class GameActivityTest extends MatchTest {

    /** The name of the first idle frame that the unit's view shows. */
    private static String frame(GameActivity match, Unit unit) {
        // Child 0 of the unit's animation controller holds the idle animation; frame 0's resource
        // entry name gives a name such as knight_idle_1_blue.
        ViewGroup states = match.gameState.getUnitViewFromId(unit.getId()).findViewById(R.id.unit_animation_controller);
        AnimationDrawable idle = (AnimationDrawable) states.getChildAt(0).findViewById(R.id.view_animation_imageview).getBackground();
        return match.getResources().getResourceEntryName(shadowOf(idle.getFrame(0)).getCreatedFromResId());
    }

    private static int textColor(GameActivity match, int id) {
        return ((TextView) match.findViewById(id)).getCurrentTextColor();
    }

    private static float clockBar(GameActivity match) {
        // The bar's fill is its LinearLayout weight: 1 when a period or turn begins, falling
        // toward 0.
        return ((LinearLayout.LayoutParams) match.gameView.findViewById(R.id.bar_content).getLayoutParams()).weight;
    }

    /** The board's translucent layer over rows 0 to 7, if it shows. */
    private static boolean overlayShows(GameActivity match) {
        for (int i = 0; i < match.gameView.getChildCount(); i++) {
            View child = match.gameView.getChildAt(i);
            // The overlay is any child exactly 8 cells high with a translucent_black
            // ColorDrawable.
            if (child.getHeight() == 8 * match.gameView.getCellSize() && child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == match.getColor(R.color.translucent_black)) {
                return true;
            }
        }
        return false;
    }

    /** What the server holds for the match, read at once. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> unitPosition(int player, int unit) {
        // The database returns whole numbers as Long, so callers compare x and y with 10L or 6L.
        Object position = FirebaseDatabase.getInstance().getReference("game/" + game.getKey() + "/setup/player" + player
                + "/gameNetworkUnits/" + unit + "/position").get().getResult().getValue();
        return (Map<String, Object>) position;
    }

    @Test
    public void aMatchOpensOnTheBoardWithTheLocalUnitsInBlueTheLeadersCrownTheOverlayAndThePrompt() throws Exception {
        GameActivity match = openMatch(true);

        int walls = 0, floors = 0, borders = 0, cellViews = 0;
        // The board is 8 columns by 12 rows: 96 cells.
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 12; row++) {
                Object cell = match.gameState.getCell(col, row);
                walls += cell instanceof Wall ? 1 : 0;
                floors += cell instanceof Floor ? 1 : 0;
                borders += cell instanceof Border ? 1 : 0;
            }
        }
        for (int i = 0; i < match.gameView.getChildCount(); i++) {
            cellViews += match.gameView.getChildAt(i) instanceof CellView ? 1 : 0;
        }
        assertEquals(96, cellViews);
        // The 36 borders make the ring around 8 by 12 (8+8+10+10), and 8 walls plus 52 floors fill
        // its 6 by 10 inside.
        assertEquals(8, walls);
        assertEquals(52, floors);
        assertEquals(36, borders);
        // This wall is the one a later test fails to place a unit on.
        assertTrue(match.gameState.getCell(3, 8) instanceof Wall);

        List<Unit> units = match.gameState.getLocalPlayer().getUnits();
        // Only the local player exists until the reposition period ends.
        assertEquals(1, match.gameState.getPlayers().size());
        assertEquals("2,9 3,9 4,9", at(units.get(0)) + " " + at(units.get(1)) + " " + at(units.get(2)));
        assertEquals("knight_idle_1_blue", frame(match, units.get(0)));
        assertEquals("assassin_idle_1_blue", frame(match, units.get(1)));
        assertEquals("archer_idle_1_blue", frame(match, units.get(2)));
        for (Unit unit : units) {
            UnitView view = match.gameState.getUnitViewFromId(unit.getId());
            assertEquals(unit.isLeader() ? View.VISIBLE : View.INVISIBLE, view.findViewById(R.id.unit_view_leader_crown).getVisibility());
            // A unit's view sits half a cell left of its column: column 2 gives 1.5 cell sizes.
            assertEquals((unit.getX() - 0.5f) * match.gameView.getCellSize(), view.getX(), 0.5f);
        }
        assertTrue(units.get(1).isLeader());

        assertTrue(overlayShows(match));
        assertEquals(match.getString(R.string.place_your_units), text(match, R.id.turn_indicator));
        assertEquals(match.getColor(R.color.green), textColor(match, R.id.turn_indicator));
        // No turn count shows during the reposition period.
        assertEquals("", text(match, R.id.turns_left));
        // The clock bar empties over the ten seconds of the reposition period.
        Host.run(5000);
        assertEquals(0.5f, clockBar(match), 0.05f);
    }

    @Test
    public void aUnitDraggedOnItsOwnRowsMovesTheSquadReachesTheServerAndAfterThePeriodTheEnemyShowsInRed() throws Exception {
        GameActivity match = openMatch(true);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);

        // Moves the knight from 2,9 to 1,10, inside the local rows.
        drag(match, 2, 9, 1, 10);
        Host.runUntil(() -> unitPosition(1, 0).get("y").equals(10L));
        assertEquals("1,10", at(knight));
        // Column 1 minus half a cell gives 0.5 cell sizes.
        assertEquals(0.5f * match.gameView.getCellSize(), match.gameState.getUnitViewFromId(knight.getId()).getX(), 0.5f);
        assertEquals(1L, unitPosition(1, 0).get("x"));
        // A squad sent while the period runs doesn't end it.
        Host.run(500);
        // The squad has been sent, but the period keeps running.
        assertTrue(match.gameState.isRepositionPeriod());
        assertTrue(overlayShows(match));

        // Together with the 500 ms above, this makes ten seconds; then it waits for the second
        // player.
        Host.run(9500);
        Host.runUntil(() -> match.gameState.getPlayers().size() == 2);
        assertFalse(match.gameState.isRepositionPeriod());
        assertFalse(overlayShows(match));
        assertEquals("1,10", at(knight));
        List<Unit> enemies = match.gameState.getEnemyPlayer().getUnits();
        // Each enemy sits at (7 - col, 11 - row) from a local start: 2,9 becomes 5,2.
        assertEquals("5,2 4,2 3,2", at(enemies.get(0)) + " " + at(enemies.get(1)) + " " + at(enemies.get(2)));
        assertEquals("knight_idle_1_red", frame(match, enemies.get(0)));
        assertEquals("assassin_idle_1_red", frame(match, enemies.get(1)));
        assertEquals("archer_idle_1_red", frame(match, enemies.get(2)));
        assertEquals(View.VISIBLE, match.gameState.getUnitViewFromId(enemies.get(1).getId())
                .findViewById(R.id.unit_view_leader_crown).getVisibility());
        assertTrue(shows(match.gameView, match.getString(R.string.kill_the_king)));
    }

    @Test
    public void aUnitIsNotPlacedAboveRowEightOnAWallOrOnAnotherUnit() throws Exception {
        GameActivity match = openMatch(true);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);

        // Three placements that are refused: row 7 is above the local rows, 3,8 is a wall, and 3,9
        // holds the leader.
        drag(match, 2, 9, 2, 7);
        drag(match, 2, 9, 3, 8);
        drag(match, 2, 9, 3, 9);
        Host.run(300);

        assertEquals("2,9", at(knight));
        // The view returns to column 2, at 1.5 cell sizes.
        assertEquals(1.5f * match.gameView.getCellSize(), match.gameState.getUnitViewFromId(knight.getId()).getX(), 0.5f);
    }

    @Test
    public void theTurnPassesFromPlayerToPlayerAndTheTurnTextTurnsLeftAndClockFollowIt() throws Exception {
        GameActivity match = openMatch(true);
        // The period is nearly over, so waiting for the first turn takes at most ten more seconds.
        Host.run(9500);
        Host.runUntil(() -> text(match, R.id.turn_indicator).equals(match.getString(R.string.your_turn)));
        Player local = match.gameState.getLocalPlayer();
        Player enemy = match.gameState.getEnemyPlayer();

        assertEquals(LocalPlayer.id, valueAt("game/" + game.getKey() + "/turn"));
        assertEquals(match.getString(R.string.your_turn), text(match, R.id.turn_indicator));
        assertEquals(match.getColor(R.color.green), textColor(match, R.id.turn_indicator));
        // Turn 1 leaves 20 turns.
        assertEquals("20 " + match.getString(R.string.turns), text(match, R.id.turns_left));
        assertTrue(local.getUnits().get(0).canMove());
        assertFalse(enemy.getUnits().get(0).canMove());
        Host.run(7000);
        // Seven seconds into the turn, the bar is at half, within 0.1.
        assertEquals(0.5f, clockBar(match), 0.1f);

        Host.runUntil(() -> text(match, R.id.turn_indicator).equals(match.getString(R.string.enemy_turn)));
        assertEquals(Games.IDLE_OPPONENT, valueAt("game/" + game.getKey() + "/turn"));
        assertEquals(match.getString(R.string.enemy_turn), text(match, R.id.turn_indicator));
        assertEquals(match.getColor(R.color.red), textColor(match, R.id.turn_indicator));
        // Each turn change takes one from the count: 20 becomes 19.
        assertEquals("19 " + match.getString(R.string.turns), text(match, R.id.turns_left));
        assertFalse(local.getUnits().get(0).canMove());
        assertTrue(enemy.getUnits().get(0).canMove());
        // A new turn fills the bar again.
        assertEquals(1f, clockBar(match), 0.1f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onA1080By1920ScreenTheWholeBoardShowsAndTheBannerHasItsPadding() throws Exception {
        GameActivity match = openMatch(true);
        View screen = match.findViewById(android.R.id.content);
        View board = match.gameView;
        assertTrue(board.getLeft() >= 0 && board.getTop() >= 0);
        assertTrue(board.getRight() <= screen.getWidth() && board.getBottom() <= screen.getHeight());
        // The board's width is exactly 8 cells, with no rounding left over.
        assertEquals(board.getWidth(), 8 * match.gameView.getCellSize());

        Host.run(9500);
        Host.runUntil(() -> shows(match.gameView, match.getString(R.string.kill_the_king)));
        View banner = null;
        for (int i = 0; i < match.gameView.getChildCount(); i++) {
            View child = match.gameView.getChildAt(i);
            // The loop keeps the last ViewGroup child that shows the text.
            if (child instanceof ViewGroup && shows(child, match.getString(R.string.kill_the_king))) banner = child;
        }
        // 20 dp, 3 px each.
        assertEquals(60, banner.getPaddingTop());
        assertEquals(60, banner.getPaddingLeft());
    }

    @Test
    public void aMatchWhoseSetupCannotBeReadTellsOfTheConnectionError() throws Exception {
        File rules = File.createTempFile("rules", ".json");
        rules.deleteOnExit();
        // The rules deny reads under game, and the property is set before openMatch so the match's
        // setup read meets them.
        Files.write(rules.toPath(), "{\"rules\": {\"game\": {\".read\": false}}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.rules", rules.getPath());
        try {
            GameActivity match = openMatch(true);
            assertEquals(match.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Cleared even on failure, so later tests in the same JVM use the normal rules.
            System.clearProperty("firebase.database.rules");
        }
    }

    @Test
    public void asPlayerTwoTheBoardIsTurnedTheSquadIsSentAsPlayerOneSeesItAndTheEnemyBegins() throws Exception {
        // As player two, the local squad still shows at the bottom rows.
        GameActivity match = openMatch(false);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);
        assertEquals("2,9", at(knight));

        drag(match, 2, 9, 1, 10);
        // Player two's 1,10 is sent as player one sees it: 7 - 1 = 6, 11 - 10 = 1.
        Host.runUntil(() -> unitPosition(2, 0).get("x").equals(6L));
        assertEquals(1L, unitPosition(2, 0).get("y"));

        Host.run(9500);
        Host.runUntil(() -> match.gameState.getPlayers().size() == 2);
        Host.run(100);
        assertEquals("1,10", at(knight));
        Unit enemyKnight = match.gameState.getEnemyPlayer().getUnits().get(0);
        assertEquals("5,2", at(enemyKnight));
        assertEquals("knight_idle_1_red", frame(match, enemyKnight));
        assertEquals(match.getString(R.string.enemy_turn), text(match, R.id.turn_indicator));
        // The enemy moves first, so the local knight cannot move.
        assertFalse(knight.canMove());
    }

    @Test
    public void unitInfoShowsForThreeSecondsAtFirstThenWhileAFingerIsOnTheBoard() throws Exception {
        GameActivity match = openMatch(true);
        View info = match.gameState.getUnitViewFromId(match.gameState.getLocalPlayer().getUnits().get(0).getId())
                .findViewById(R.id.unit_info_view);
        assertEquals(View.VISIBLE, info.getVisibility());

        // The three seconds of first display have passed.
        Host.run(3000);
        assertEquals(View.INVISIBLE, info.getVisibility());
        // Info shows only between the press and the release.
        touch(match, MotionEvent.ACTION_DOWN, 6, 10);
        assertEquals(View.VISIBLE, info.getVisibility());
        touch(match, MotionEvent.ACTION_UP, 6, 10);
        assertEquals(View.INVISIBLE, info.getVisibility());
    }
}
