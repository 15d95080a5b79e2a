/*
 * Robolectric tests of traps on the match board. The local side sets a trap by dragging a unit
 * onto a nearby cell and clicking the trap button in the movement chooser. The opponent's moves
 * then arrive through opponentSends, and each test waits on unit positions, health and on-screen
 * text to see what the trap did to the unit that stepped on it. A trap counts as present exactly
 * while a TrapView is a child of gameView, so an empty traps list means it fired or expired. Every
 * test opens the match with openMatch(true) and waits for the local turn before acting.
 */
package com.zalvolio.brawlclub.game.ui;

import static com.zalvolio.brawlclub.model.network.Movement.Move.MOVE_UNIT;
import static com.zalvolio.brawlclub.model.network.Movement.Move.SETUP_TRAP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.ui.entity.view.TrapView;
import com.zalvolio.brawlclub.model.entities.units.Unit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TrapTest extends MatchTest {

    /**
     * Scans gameView's children in child order and keeps only the TrapViews, so the list is empty
     * once every trap view has been removed.
     */
    private static List<TrapView> traps(GameActivity match) {
        List<TrapView> traps = new ArrayList<>();
        for (int i = 0; i < match.gameView.getChildCount(); i++) {
            if (match.gameView.getChildAt(i) instanceof TrapView) traps.add((TrapView) match.gameView.getChildAt(i));
        }
        return traps;
    }

    /** The local unit at the cell sets its trap on the other cell, through the chooser. */
    private static void setTrap(GameActivity match, int fromCol, int fromRow, int toCol, int toRow) {
        drag(match, fromCol, fromRow, toCol, toRow);
        // The short run lets the chooser appear, so its trap button exists before it is clicked.
        Host.run(100);
        match.findViewById(R.id.movement_type_trap).performClick();
        // Returns only once a trap view is attached, so callers go on with the trap already on the
        // board.
        Host.runUntil(() -> !traps(match).isEmpty());
    }

    /**
     * Looks up units by index in the enemy's unit list; the tests use index 0 for the enemy knight
     * and index 2 for the enemy archer.
     */
    private static Unit enemy(GameActivity match, int index) {
        return match.gameState.getEnemyPlayer().getUnits().get(index);
    }

    @Test
    public void theArchersTrapStopsTheEnemyThatStepsOnItFreezesItForItsNextTurnAndIsGone() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        // Local unit index 2 is the archer standing at 4,9, as the later at(archer) check
        // confirms.
        Unit archer = match.gameState.getLocalPlayer().getUnits().get(2);
        drag(match, 4, 9, 5, 9);
        Host.run(100);
        ImageView trapButton = match.findViewById(R.id.movement_type_trap);
        // Checks the resource id the button's drawable was created from, which shows that this
        // unit's trap is the freeze trap.
        assertEquals(R.drawable.freeze_trap, shadowOf(trapButton.getDrawable()).getCreatedFromResId());
        trapButton.performClick();
        Host.runUntil(() -> !traps(match).isEmpty());
        TrapView trap = traps(match).get(0);
        assertEquals(View.VISIBLE, trap.getVisibility());
        // The trap view sits at the pixel origin of cell 5,9: x = 5 × cellSize and y = 9 ×
        // cellSize, within half a pixel.
        assertEquals(5 * match.gameView.getCellSize(), trap.getX(), 0.5f);
        assertEquals(9 * match.gameView.getCellSize(), trap.getY(), 0.5f);
        // The archer stays where it is, and its move is spent.
        assertEquals("4,9", at(archer));
        assertFalse(archer.canMove());

        // Enemy unit 0's path is given as column,row pairs from 5,2 to 5,10 and passes the trap at
        // 5,9; the knight must halt there instead of reaching 5,10.
        opponentSends(MOVE_UNIT, 0, 5, 2, 5, 3, 5, 4, 6, 4, 6, 5, 6, 6, 6, 7, 6, 8, 5, 8, 5, 9, 5, 10);
        Unit knight = enemy(match, 0);
        Host.runUntil(() -> at(knight).equals("5,9"));
        // The extra second lets any leftover movement play out, so finding the knight still on 5,9
        // shows it was stopped, not caught passing through.
        Host.run(1000);
        assertEquals("5,9", at(knight));
        assertTrue(shows(match.gameView, match.getString(R.string.frozen)));
        assertEquals(View.VISIBLE, match.gameState.getUnitViewFromId(knight.getId()).findViewById(R.id.unit_freeze_animation_controller).getVisibility());
        assertTrue(traps(match).isEmpty());

        // On the enemy's next turn only the frozen knight is held; enemy unit 1 can still move.
        runUntilTurn(match, R.string.enemy_turn);
        assertFalse(knight.canMove());
        assertTrue(enemy(match, 1).canMove());
    }

    @Test
    public void theAssassinsTrapPoisonsTheEnemyThatStepsOnItForFiveAtItsTurnStart() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        // The local unit at 3,9 sets its trap on 3,10.
        setTrap(match, 3, 9, 3, 10);

        // The enemy archer's path runs on to 2,10, but it must stop on the trap at 3,10.
        opponentSends(MOVE_UNIT, 2, 3, 2, 2, 2, 2, 3, 2, 4, 3, 4, 4, 4, 4, 5, 4, 6, 4, 7, 5, 7, 5, 8, 5, 9, 5, 10, 4, 10, 3, 10, 2, 10);
        Unit archer = enemy(match, 2);
        Host.runUntil(() -> at(archer).equals("3,10"));
        Host.run(500);
        assertEquals("3,10", at(archer));
        assertTrue(shows(match.gameView, match.getString(R.string.poisoned)));
        assertEquals(View.VISIBLE, match.gameState.getUnitViewFromId(archer.getId()).findViewById(R.id.unit_poison_animation_controller).getVisibility());
        assertTrue(traps(match).isEmpty());
        // Health is still 8 right after the step, so the poison does not strike at once; at the
        // archer's next turn start it loses 5, 8 − 5 = 3, with "-5" shown.
        assertEquals(8, archer.getStats().getHealth());

        runUntilTurn(match, R.string.enemy_turn);
        Host.run(100);
        assertEquals(3, archer.getStats().getHealth());
        assertTrue(shows(match.gameView, "-5"));
    }

    @Test
    public void theKnightsTrapBringsTheKnightToHitTheEnemyThatStepsOnItAndPushItOneCell() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);
        // The knight at 2,9 sets its trap on 1,8.
        setTrap(match, 2, 9, 1, 8);

        opponentSends(MOVE_UNIT, 0, 5, 2, 5, 3, 5, 4, 4, 4, 3, 4, 2, 4, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9);
        Unit victim = enemy(match, 0);
        // Both waits are needed because two things move: the knight comes to 1,9, and the victim
        // that stepped onto 1,8 is pushed one cell on to 1,7, away from the knight.
        Host.runUntil(() -> at(knight).equals("1,9"));
        Host.runUntil(() -> at(victim).equals("1,7"));
        Host.run(500);
        // The hit leaves the victim at 10 health.
        assertEquals(10, victim.getStats().getHealth());
        assertEquals("1,9", at(knight));
        assertTrue(traps(match).isEmpty());
    }

    @Test
    public void anEnemyOnTheKnightsWayToItsTrapIsTheOneHitAndPushedOnAlongTheWay() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);
        // The knight's way to its trap at 1,8 passes 2,8.
        touch(match, MotionEvent.ACTION_DOWN, 2, 9);
        // Unlike drag, this touch sequence draws the way through 2,8 before reaching 1,8, so the
        // knight's later path to its trap crosses that cell.
        touch(match, MotionEvent.ACTION_MOVE, 2, 8);
        touch(match, MotionEvent.ACTION_MOVE, 1, 8);
        touch(match, MotionEvent.ACTION_UP, 1, 8);
        Host.run(100);
        match.findViewById(R.id.movement_type_trap).performClick();
        Host.runUntil(() -> !traps(match).isEmpty());

        // Enemy unit 0 moves onto 2,8 and stands on the knight's drawn way before the trap fires.
        opponentSends(MOVE_UNIT, 0, 5, 2, 5, 3, 5, 4, 4, 4, 3, 4, 3, 5, 3, 6, 3, 7, 2, 7, 2, 8);
        Unit blocker = enemy(match, 0);
        Host.runUntil(() -> at(blocker).equals("2,8"));
        // The enemy archer comes down column 1; its path goes on to 1,9, but it stops on the trap
        // at 1,8.
        opponentSends(MOVE_UNIT, 2, 3, 2, 2, 2, 2, 3, 2, 4, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9);
        Unit archer = enemy(match, 2);
        Host.runUntil(() -> at(archer).equals("1,8"));
        // The knight meets the blocker on its way, so the blocker takes the hit and is pushed from
        // 2,8 to 2,7, while the knight stays at 2,9.
        Host.runUntil(() -> at(blocker).equals("2,7"));
        Host.run(500);
        assertEquals(10, blocker.getStats().getHealth());
        assertEquals("2,9", at(knight));
        assertEquals("1,8", at(archer));
        // The archer on the trap is left alone: it stays on 1,8 with its health at 8.
        assertEquals(8, archer.getStats().getHealth());
    }

    @Test
    public void aKnockbackIntoAWallLeavesTheVictimInPlace() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);
        // The knight at 2,9 sets its trap on 2,7.
        setTrap(match, 2, 9, 2, 7);

        // The victim enters 2,7 from 3,7, and the knight answers from 2,8; the push would run into
        // a wall, so the victim must stay.
        opponentSends(MOVE_UNIT, 0, 5, 2, 5, 3, 5, 4, 4, 4, 3, 4, 3, 5, 3, 6, 3, 7, 2, 7, 1, 7);
        Unit victim = enemy(match, 0);
        Host.runUntil(() -> at(knight).equals("2,8"));
        Host.runUntil(() -> victim.getStats().getHealth() == 10);
        Host.run(1000);
        assertEquals("2,7", at(victim));
        // The expected y of 6.5 × cellSize is the position these tests expect for a unit view on
        // row 7, so the view, and not only the model, is back on 2,7 after the knockback.
        assertEquals(6.5f * match.gameView.getCellSize(), match.gameState.getUnitViewFromId(victim.getId()).getY(), 0.5f);
    }

    @Test
    public void aTrapExpiresAfterTwoTurnChanges() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        setTrap(match, 4, 9, 5, 9);

        // After the first turn change, to the enemy's turn, the trap is still there.
        runUntilTurn(match, R.string.enemy_turn);
        assertEquals(1, traps(match).size());
        runUntilTurn(match, R.string.your_turn);
        // After the second change, back to the local turn, the trap view is gone.
        assertTrue(traps(match).isEmpty());
        // The floor holds it no more: an enemy walks over the cell.
        opponentSends(MOVE_UNIT, 0, 5, 2, 5, 3, 5, 4, 6, 4, 6, 5, 6, 6, 6, 7, 6, 8, 5, 8, 5, 9, 5, 10);
        // The enemy reaches 5,10, the end of its path, so nothing stops it at 5,9.
        Host.runUntil(() -> at(enemy(match, 0)).equals("5,10"));
    }

    @Test
    public void anEnemyTrapIsHiddenLetsItsOwnSidePassAndFiresOnTheOtherSide() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        // The enemy's archer comes down the west side and sets its trap in front of it.
        opponentSends(MOVE_UNIT, 2, 3, 2, 2, 2, 2, 3, 2, 4, 1, 4, 1, 5, 1, 6, 1, 7);
        Host.runUntil(() -> at(enemy(match, 2)).equals("1,7"));
        // Enemy unit 2 at 1,7 sets a trap on 1,8, using the same from-cell and to-cell order that
        // setTrap uses.
        opponentSends(SETUP_TRAP, 2, 1, 7, 1, 8);
        Host.runUntil(() -> !traps(match).isEmpty());
        // The enemy's trap is attached to the board but kept invisible to the local player.
        assertEquals(View.INVISIBLE, traps(match).get(0).getVisibility());

        opponentSends(MOVE_UNIT, 0, 5, 2, 5, 3, 5, 4, 4, 4, 3, 4, 3, 5, 3, 6, 3, 7, 2, 7, 2, 8, 1, 8, 1, 9);
        Host.runUntil(() -> at(enemy(match, 0)).equals("1,9"));
        // The enemy's own knight crosses 1,8 on its way to 1,9, and the trap stays.
        assertEquals(1, traps(match).size());

        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);
        drag(match, 2, 9, 1, 8);
        Host.run(100);
        // A plain move, not the trap button, sends the local knight onto 1,8, and the hidden trap
        // freezes it and is removed.
        match.findViewById(R.id.movement_type_move).performClick();
        Host.runUntil(() -> at(knight).equals("1,8"));
        Host.run(500);
        assertTrue(shows(match.gameView, match.getString(R.string.frozen)));
        assertTrue(traps(match).isEmpty());
    }
}
