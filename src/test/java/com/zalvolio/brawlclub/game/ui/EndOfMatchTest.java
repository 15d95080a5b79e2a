package com.zalvolio.brawlclub.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Movement;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EndOfMatchTest extends MatchTest {

    /** The match runs while app time passes a second at a time (a whole match is five and a half minutes). */
    private static void runMatchUntil(BooleanSupplier condition) throws InterruptedException {
        for (int second = 0; !condition.getAsBoolean(); second++) {
            if (second == 400) throw new AssertionError("the match never got there");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(5);
        }
    }

    /** Until the turn of that number has begun; the first after the reposition period is turn 1, player 1's. */
    private static void untilTurn(GameActivity match, int turn) throws InterruptedException {
        String turnsLeft = (21 - turn) + " " + match.getString(R.string.turns);
        runMatchUntil(() -> text(match, R.id.turns_left).equals(turnsLeft));
    }

    /** A unit dragged to a cell and sent there with the move button; it walks when the server sends the move back. */
    private static void move(GameActivity match, int fromCol, int fromRow, int toCol, int toRow) {
        Unit unit = (Unit) match.gameState.getTileAt(fromCol, fromRow);
        drag(match, fromCol, fromRow, toCol, toRow);
        match.findViewById(R.id.movement_type_move).performClick();
        Host.runUntil(() -> unit.getX() == toCol && unit.getY() == toRow);
    }

    /** The end screen that the app opened: the result in its colour, the gold and the experience earned. */
    private static void assertEndScreen(int result, int colour, int gold, int experience) throws Exception {
        Activity end = followNextScreen();
        TextView resultText = end.findViewById(R.id.end_game_result);
        assertEquals(end.getString(result), resultText.getText().toString());
        assertEquals(end.getColor(colour), resultText.getCurrentTextColor());
        assertEquals(end.getString(R.string.end_game_gold, gold),
                text(end, R.id.end_game_gold));
        assertEquals(end.getString(R.string.end_game_experience, experience),
                text(end, R.id.end_game_experience));
    }

    @Test
    public void anArcherThatKillsTheEnemyArcherMovesAndThenKillsItsLeaderWinsWithTheMissionBonusAndTheWinIsCounted() throws Exception {
        GameActivity match = openMatch(true);
        drag(match, 4, 9, 1, 8);
        untilTurn(match, 1);
        move(match, 1, 8, 1, 6);
        untilTurn(match, 3);
        move(match, 1, 6, 1, 4);
        untilTurn(match, 5);
        move(match, 1, 4, 2, 3);
        Unit archer = (Unit) match.gameState.getTileAt(2, 3);
        Unit enemyArcher = match.gameState.getEnemyPlayer().getUnits().get(2);
        Unit enemyLeader = match.gameState.getEnemyPlayer().getUnits().get(1);

        // Three shots of 3 for each: the archer (8) at 3,2 from 2,3, a step to 2,2, then the leader (9) at 4,2.
        for (int turn = 7; turn <= 19; turn += 2) {
            untilTurn(match, turn);
            assertFalse(match.isFinishing());
            if (turn == 13) {
                move(match, 2, 3, 2, 2);
                continue;
            }
            Unit target = turn <= 11 ? enemyArcher : enemyLeader;
            int health = target.getStats().getHealth();
            drag(match, archer.getX(), archer.getY(), target.getX(), target.getY());
            Host.runUntil(() -> target.getStats().getHealth() == Math.max(0, health - 3));
        }
        runMatchUntil(match::isFinishing);

        // 50 gold and 20 experience for the win, 10 and 10 for the archer's two kills.
        assertEndScreen(R.string.after_game_victory, R.color.after_game_victory, 60, 30);
        assertEquals(1L, valueAt("stats/player/1"));
    }

    @Test
    public void theOpponentKillingThePlayersLeaderEndsTheMatchAsADefeatThatIsNotCounted() throws Exception {
        GameActivity match = openMatch(true);
        drag(match, 3, 9, 1, 8);
        untilTurn(match, 1);
        move(match, 1, 8, 1, 4);
        Unit leader = match.gameState.getLocalPlayer().getUnits().get(1);

        // The leader has walked into the reach of the enemy archer, which shoots it at each of its turns.
        for (int turn = 2; turn <= 6; turn += 2) {
            untilTurn(match, turn);
            int health = leader.getStats().getHealth();
            opponentSends(Movement.Move.ATTACK, 2, 3, 2, 2, 2, 2, 3, 1, 3, 1, 4);
            Host.runUntil(() -> leader.getStats().getHealth() == Math.max(0, health - 3));
        }
        runMatchUntil(match::isFinishing);

        assertEndScreen(R.string.after_game_defeat, R.color.after_game_defeat, 10, 0);
        assertNull(valueAt("stats/player"));
    }

    @Test
    public void theTwentyFirstTurnChangeEndsTheMatchAsATie() throws Exception {
        GameActivity match = openMatch(true);
        View crown = match.gameState.getUnitViewFromId(match.gameState.getLocalPlayer().getUnits().get(1).getId())
                .findViewById(R.id.unit_view_leader_crown);
        untilTurn(match, 20);
        assertFalse(match.isFinishing());

        untilTurn(match, 21);
        assertTrue(match.isFinishing());
        assertEndScreen(R.string.after_game_tie, R.color.after_game_tie, 20, 10);
        assertNull(valueAt("stats/player"));
        // The closed match's leader floats its crown no more.
        float still = crown.getTranslationY();
        for (int i = 0; i < 5; i++) {
            Host.run(200);
            assertEquals(still, crown.getTranslationY(), 0f);
        }
    }

    @Test
    public void backPressedTwiceWithinTwoSecondsLeavesTheMatch() throws Exception {
        GameActivity match = openMatch(true);
        match.onBackPressed();
        assertEquals(match.getString(R.string.back_twice_to_exit), ShadowToast.getTextOfLatestToast());
        Host.run(2100);
        match.onBackPressed();
        assertFalse(match.isFinishing());

        Host.run(1900);
        match.onBackPressed();
        assertTrue(match.isFinishing());
    }
}
