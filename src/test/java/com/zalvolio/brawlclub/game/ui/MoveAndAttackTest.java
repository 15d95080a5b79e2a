/*
 * Robolectric tests of moving and attacking on the 8 by 12 board, driven by MatchTest's touch
 * helpers and by opponent moves sent through the game server. Results are read from the views:
 * each cell's overlay colour, the ImageViews laid on cell corners, a unit's visible animation
 * state, and particle images. Stored movements are read from game/<key>/movements.
 * enemyArcherComesTo3x10, also used by the sound tests, brings the enemy archer to 3,10 within
 * reach of the local squad. Most tests start from there once the local turn begins.
 */
package com.zalvolio.brawlclub.game.ui;

import static com.zalvolio.brawlclub.model.network.Movement.Move.MOVE_UNIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.units.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MoveAndAttackTest extends MatchTest {

    /** The colour over a cell (a reach mark or the path), 0 for none. */
    private static int mark(GameActivity match, int x, int y) {
        View overlay = match.gameState.getCellView(x, y).findViewById(R.id.cell_top_overlay);
        // Any background that is not a ColorDrawable, including none, reads as 0, so 0 means
        // unmarked.
        return overlay.getBackground() instanceof ColorDrawable ? ((ColorDrawable) overlay.getBackground()).getColor() : 0;
    }

    private static String drawable(ImageView image) {
        // Names the drawable by the resource it was created from, e.g. "info_range_attack".
        return image.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** The image over a cell, as the sword icons lie on the board. */
    private static String iconAt(GameActivity match, int x, int y) {
        int size = match.gameView.getCellSize();
        // Walks the children from last to first, so the most recently added image on a cell wins.
        // The exact-class test skips ImageView subclasses. Cell x,y starts at x*size, y*size: with
        // size 100, cell 3,10 starts at 300,1000.
        for (int i = match.gameView.getChildCount() - 1; i >= 0; i--) {
            View child = match.gameView.getChildAt(i);
            if (child.getClass() == ImageView.class && child.getX() == x * size && child.getY() == y * size) {
                return drawable((ImageView) child);
            }
        }
        return null;
    }

    /** The first frame of the animation that the unit shows now (idle, hit, dead...). */
    private static String showing(GameActivity match, Unit unit) {
        ViewGroup states = match.gameState.getUnitViewFromId(unit.getId()).findViewById(R.id.unit_animation_controller);
        for (int i = 0; i < states.getChildCount(); i++) {
            // The controller holds one child per animation state and shows only the current one.
            // The resource name of that child's first frame identifies the state; if none is
            // visible, the result is null.
            if (states.getChildAt(i).getVisibility() == View.VISIBLE) {
                AnimationDrawable frames = (AnimationDrawable) states.getChildAt(i).findViewById(R.id.view_animation_imageview).getBackground();
                return match.getResources().getResourceEntryName(shadowOf(frames.getFrame(0)).getCreatedFromResId());
            }
        }
        return null;
    }

    /** How many images of the drawable lie in the layer: particles on the screen, an arrow on the board. */
    static int images(ViewGroup layer, int drawable) {
        int images = 0;
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Counts direct children only; images nested inside groups are not seen.
            images += isImageOf(layer.getChildAt(i), drawable) ? 1 : 0;
        }
        return images;
    }

    private static boolean isImageOf(View view, int drawable) {
        return view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable;
    }

    /** The opponent's archer walks round the west of the board to the cell below the local leader. */
    static Unit enemyArcherComesTo3x10(GameActivity match) throws Exception {
        // Unit index 2 is the archer. Its 13 cells run in player 1's coordinates from its start at
        // 3,2, west round to 1,10 and along row 10, each cell a neighbour of the one before.
        opponentSends(MOVE_UNIT, 2, 3, 2, 2, 2, 2, 3, 2, 4, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9, 1, 10, 2, 10, 3, 10);
        Unit archer = match.gameState.getEnemyPlayer().getUnits().get(2);
        // Waits until the server hands the move back and the app plays it.
        Host.runUntil(() -> at(archer).equals("3,10"));
        return archer;
    }

    @Test
    public void touchingAUnitMarksItsReachAndSwordsOnEnemiesAndDraggingMarksThePathAndItsTarget() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        enemyArcherComesTo3x10(match);
        int both = match.getColor(R.color.cell_reachable_complete);
        int attackOnly = match.getColor(R.color.cell_attack_only);
        int moveOnly = match.getColor(R.color.cell_move_only);
        int onPath = match.getColor(R.color.cell_on_path);

        // The archer moves 2 and shoots 4 cells away; the enemy is 2 away.
        touch(match, MotionEvent.ACTION_DOWN, 4, 9);
        // The touched unit's own cell starts the path, so it carries the path colour.
        assertEquals(onPath, mark(match, 4, 9));
        assertEquals(both, mark(match, 5, 8));
        assertEquals(attackOnly, mark(match, 5, 7));
        assertEquals(attackOnly, mark(match, 4, 7));
        // Cells the archer can walk to and shoot get one colour, cells it can only shoot get
        // another, and cells out of both reaches get none.
        assertEquals(0, mark(match, 4, 6));
        assertEquals(both, mark(match, 3, 10));
        assertEquals("info_range_attack", iconAt(match, 3, 10));
        touch(match, MotionEvent.ACTION_UP, 4, 9);

        // The knight moves 2 and hits its neighbours: the enemy is only within its move.
        touch(match, MotionEvent.ACTION_DOWN, 2, 9);
        assertEquals(both, mark(match, 2, 8));
        assertEquals(moveOnly, mark(match, 2, 7));
        assertEquals(0, mark(match, 4, 9));
        // The enemy at 3,10 is two cells from the knight at 2,9. The knight can walk there but it
        // is not adjacent, so the cell is move-only, yet it still carries the melee sword.
        assertEquals(moveOnly, mark(match, 3, 10));
        assertEquals("info_mele_attack", iconAt(match, 3, 10));
        // A finger dragged to a cell that is not next to the path's end is joined to it, and one
        // dragged back to the unit cuts the path there.
        touch(match, MotionEvent.ACTION_MOVE, 1, 8);
        // 1,8 is diagonal to 2,9, so the path gains the corner cell 1,9 and each step stays
        // between neighbours.
        assertEquals(onPath, mark(match, 2, 9));
        assertEquals(onPath, mark(match, 1, 9));
        assertEquals(onPath, mark(match, 1, 8));
        touch(match, MotionEvent.ACTION_MOVE, 2, 9);
        // Cut back to the knight, the dropped cells return to their reach colours.
        assertEquals(both, mark(match, 1, 9));
        assertEquals(moveOnly, mark(match, 1, 8));
        touch(match, MotionEvent.ACTION_MOVE, 2, 10);
        assertEquals(onPath, mark(match, 2, 10));
        // The path's end on an enemy: it gets the knight's sword.
        touch(match, MotionEvent.ACTION_MOVE, 3, 10);
        assertEquals(onPath, mark(match, 3, 10));
        assertEquals("info_mele_attack", iconAt(match, 3, 10));
        touch(match, MotionEvent.ACTION_UP, 3, 10);

        // A unit tapped and let go stays selected: the next tap extends its path.
        touch(match, MotionEvent.ACTION_DOWN, 4, 9);
        // Down and up on the same cell leave the archer selected, so the next touch on 4,10 adds
        // to its path.
        touch(match, MotionEvent.ACTION_UP, 4, 9);
        touch(match, MotionEvent.ACTION_DOWN, 4, 10);
        assertEquals(onPath, mark(match, 4, 10));
        touch(match, MotionEvent.ACTION_UP, 4, 10);
        Host.run(100);
        assertTrue(match.findViewById(R.id.movement_type_chooser).isShown());
    }

    @Test
    public void aMoveGoesToTheServerAndTheUnitWalksItsPathWhenItComesBack() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);
        int size = match.gameView.getCellSize();

        drag(match, 2, 9, 2, 7);
        Host.run(100);
        // The chooser stands a row above the path's end, with the knight's trap.
        View chooser = match.findViewById(R.id.movement_type_chooser);
        assertTrue(chooser.isShown());
        // Row 6 is one row above the path's end on row 7: with cell size 100, the chooser's top is
        // at 600.
        assertEquals(6 * size, chooser.getY(), 0.5f);
        assertEquals("knockback_trap", drawable(match.findViewById(R.id.movement_type_trap)));
        match.findViewById(R.id.movement_type_move).performClick();
        assertFalse(chooser.isShown());
        // The unit walks only when the server hands the move back.
        assertEquals("2,9", at(knight));

        // The knight walks only when the server sends the movement back.
        Host.runUntil(() -> at(knight).equals("2,7"));
        @SuppressWarnings("unchecked")
        Map<String, Object> movement = (Map<String, Object>) ((Map<?, ?>) valueAt("game/" + game.getKey() + "/movements")).values().iterator().next();
        assertEquals("MOVE_UNIT", movement.get("move"));
        assertEquals(knight.getId(), movement.get("unitId"));
        // The coordinates include the start cell: three cells for a two-step move.
        assertEquals("[{x=2, y=9}, {x=2, y=8}, {x=2, y=7}]", movement.get("coordinates").toString());
        Host.run(300);
        // After 300 ms of walking, the view stands at 6.5 cells: for size 100 that is 650, half a
        // cell above row 7's top at 700.
        assertEquals(6.5f * size, match.gameState.getUnitViewFromId(knight.getId()).getY(), 0.5f);
        assertTrue(match.gameState.getTileAt(2, 9) instanceof Floor);
        assertFalse(knight.canMove());
    }

    @Test
    public void asPlayerTwoMovesTravelAsPlayerOneSeesTheBoardAndAreShownTurnedRound() throws Exception {
        GameActivity match = openMatch(false);
        runUntilTurn(match, R.string.enemy_turn);
        Unit enemyKnight = match.gameState.getEnemyPlayer().getUnits().get(0);
        opponentSends(MOVE_UNIT, 0, 2, 9, 2, 8, 2, 7);
        // As player 2 the board is turned round: x becomes 7 - x and y becomes 11 - y, so the sent
        // 2,7 shows at 5,4.
        Host.runUntil(() -> at(enemyKnight).equals("5,4"));

        runUntilTurn(match, R.string.your_turn);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);
        drag(match, 2, 9, 2, 7);
        Host.run(100);
        match.findViewById(R.id.movement_type_move).performClick();
        Host.runUntil(() -> at(knight).equals("2,7"));
        Map<?, ?> movements = (Map<?, ?>) valueAt("game/" + game.getKey() + "/movements");
        List<String> sent = new ArrayList<>();
        for (Object movement : movements.values()) sent.add(((Map<?, ?>) movement).get("coordinates").toString());
        // The local move 2,9 to 2,7 goes out as player 1 sees it: 7-2 gives x 5, and 11-9, 11-8
        // and 11-7 give y 2, 3 and 4.
        assertTrue(sent.toString(), sent.contains("[{x=5, y=2}, {x=5, y=3}, {x=5, y=4}]"));
    }

    @Test
    public void theArcherShootsInPlaceAndAMeleeUnitHitsEachLoweringHealthByItsDamageUntilTheVictimDiesAndLeavesTheBoard() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        Unit victim = enemyArcherComesTo3x10(match);
        List<Unit> mine = match.gameState.getLocalPlayer().getUnits();
        Unit archer = mine.get(2);
        View victimInfo = match.gameState.getUnitViewFromId(victim.getId()).findViewById(R.id.unit_info_view);
        Host.run(3000);
        // Three seconds after the archer arrives, with no hit yet, the victim's health info is
        // hidden.
        assertEquals(View.INVISIBLE, victimInfo.getVisibility());

        // An attack is sent at once; the archer shoots its arrow from where it stands, turning it
        // about its centre.
        drag(match, 4, 9, 3, 10);
        // Dragging onto the enemy sends the attack without the chooser. The extra 20 ms lets the
        // arrow be laid out, so its size is known.
        Host.runUntil(() -> images(match.gameView, R.drawable.arrow) == 1);
        Host.run(20);
        View arrow = null;
        for (int i = 0; i < match.gameView.getChildCount(); i++) {
            if (isImageOf(match.gameView.getChildAt(i), R.drawable.arrow)) arrow = match.gameView.getChildAt(i);
        }
        assertTrue(arrow.getWidth() > 0);
        assertEquals(arrow.getWidth() / 2f, arrow.getPivotX(), 0.5f);
        assertEquals(arrow.getHeight() / 2f, arrow.getPivotY(), 0.5f);
        assertFalse(shows(match.gameView, "-3"));
        // The damage text appears only when the arrow lands.
        Host.runUntil(() -> shows(match.gameView, "-3"));
        assertEquals("4,9", at(archer));
        // 5 left after a hit of 3 means the archer started at 8. The assassin's 5 below brings it
        // to 0.
        assertEquals(5, victim.getStats().getHealth());
        assertEquals("archer_take_damage_red", showing(match, victim));
        // The eight blood particles lie in the screen's content view, not on the board.
        assertEquals(8, images(match.findViewById(android.R.id.content), R.drawable.particle_blood));
        assertEquals(View.VISIBLE, victimInfo.getVisibility());
        assertEquals("5", text(victimInfo, R.id.hearth_info_text));
        Host.run(1500);
        assertEquals(0, images(match.findViewById(android.R.id.content), R.drawable.particle_blood));

        // The assassin hits for 5: the archer dies, and after its last frames leaves the board.
        drag(match, 3, 9, 3, 10);
        Host.runUntil(victim::isDead);
        assertEquals(0, victim.getStats().getHealth());
        // While it dies it is no enemy to reach: its cell is one the knight can walk to, no sword.
        touch(match, MotionEvent.ACTION_DOWN, 2, 9);
        // A dying unit is no target: its cell reads as one the knight can walk to, and it carries
        // no sword.
        assertEquals(match.getColor(R.color.cell_move_only), mark(match, 3, 10));
        assertNull(iconAt(match, 3, 10));
        touch(match, MotionEvent.ACTION_UP, 2, 9);
        // The assassin hit from its own cell, next to the victim.
        assertEquals("3,9", at(mine.get(1)));
        Host.runUntil(() -> "archer_death_1_red".equals(showing(match, victim)));
        // The unit stays in the enemy list through its death frames and is removed after them,
        // leaving 2.
        assertEquals(3, match.gameState.getEnemyPlayer().getUnits().size());
        Host.runUntil(() -> match.gameState.getEnemyPlayer().getUnits().size() == 2);
        assertNull(match.gameState.getUnitViewFromId(victim.getId()).getParent());
        assertTrue(match.gameState.getTileAt(3, 10) instanceof Floor);
    }

    @Test
    public void aPathOutOfTheUnitsRangeOrAUnitThatHasMovedSendsNothing() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        enemyArcherComesTo3x10(match);
        Unit knight = match.gameState.getLocalPlayer().getUnits().get(0);

        // The knight hits only its neighbours, and the archer walks 2 cells, not 3.
        drag(match, 2, 9, 3, 10);
        // The knight at 2,9 and the enemy at 3,10 are not neighbours, and 4,9 to 5,7 is three
        // steps for a two-step archer, so neither path is sent.
        drag(match, 4, 9, 5, 7);
        Host.run(100);
        assertFalse(match.findViewById(R.id.movement_type_chooser).isShown());
        // An ally is never part of a path.
        touch(match, MotionEvent.ACTION_DOWN, 2, 9);
        touch(match, MotionEvent.ACTION_MOVE, 3, 9);
        // The ally's cell stays unmarked when the finger moves onto it.
        assertEquals(0, mark(match, 3, 9));
        touch(match, MotionEvent.ACTION_UP, 3, 9);
        // The knight has moved this turn: touching it only shows its reach.
        drag(match, 2, 9, 2, 10);
        Host.run(100);
        match.findViewById(R.id.movement_type_move).performClick();
        Host.runUntil(() -> at(knight).equals("2,10"));
        Host.run(300);
        touch(match, MotionEvent.ACTION_DOWN, 2, 10);
        assertEquals(match.getColor(R.color.cell_reachable_complete), mark(match, 1, 10));
        touch(match, MotionEvent.ACTION_MOVE, 1, 10);
        // Dragging the moved knight to 1,10 leaves the reach colour in place, so no path is drawn.
        assertEquals(match.getColor(R.color.cell_reachable_complete), mark(match, 1, 10));
        touch(match, MotionEvent.ACTION_UP, 1, 10);
        Host.run(500);

        // Two stored movements: the opponent archer's walk and the knight's move to 2,10. The
        // rejected drags added none.
        assertEquals(2, ((Map<?, ?>) valueAt("game/" + game.getKey() + "/movements")).size());
        assertEquals("2,10", at(knight));
        assertFalse(match.findViewById(R.id.movement_type_chooser).isShown());
    }

    @Test
    public void aPathStillHeldWhenTheTurnEndsIsDroppedWithItsMarks() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        enemyArcherComesTo3x10(match);

        // The enemy at the path's end has the knight's sword twice: within reach, and on the path.
        touch(match, MotionEvent.ACTION_DOWN, 2, 9);
        touch(match, MotionEvent.ACTION_MOVE, 2, 10);
        touch(match, MotionEvent.ACTION_MOVE, 3, 10);
        // Two sword images lie on 3,10: one for the reach and one for the path's end.
        assertEquals(2, images(match.gameView, R.drawable.info_mele_attack));
        runUntilTurn(match, R.string.enemy_turn);
        // The finger lifts only after the turn has passed, so the held path must not be sent.
        touch(match, MotionEvent.ACTION_UP, 3, 10);
        Host.run(500);

        assertEquals(0, images(match.gameView, R.drawable.info_mele_attack));
        assertEquals(0, mark(match, 2, 10));
        assertEquals(0, mark(match, 3, 10));
        assertEquals(1, ((Map<?, ?>) valueAt("game/" + game.getKey() + "/movements")).size());
    }

    @Test
    public void aFrozenUnitHitShowsFrozenInsteadOfBloodAndBurstsIntoIceWhenItDies() throws Exception {
        GameActivity match = openMatch(true);
        drag(match, 2, 9, 2, 10);
        runUntilTurn(match, R.string.your_turn);
        drag(match, 4, 9, 3, 10);
        Host.run(100);
        // The archer's path to 3,10 ends with the trap button instead of a plain move.
        match.findViewById(R.id.movement_type_trap).performClick();
        Host.run(500);
        // This time the enemy archer comes from the east along row 10, ending on 3,10 by way of
        // 4,10.
        opponentSends(MOVE_UNIT, 2, 3, 2, 2, 2, 2, 3, 2, 4, 3, 4, 4, 4, 4, 5, 4, 6, 4, 7, 5, 7, 5, 8, 5, 9, 5, 10, 4, 10, 3, 10);
        Unit victim = match.gameState.getEnemyPlayer().getUnits().get(2);
        Host.runUntil(() -> at(victim).equals("3,10"));
        Host.run(3000);
        assertFalse(shows(match.gameView, match.getString(R.string.frozen)));
        ViewGroup screen = match.findViewById(android.R.id.content);

        drag(match, 2, 10, 3, 10);
        Host.runUntil(() -> shows(match.gameView, "-4"));
        // 8 less 4 leaves 4. A hit on a frozen unit shows the frozen label and no blood.
        assertEquals(4, victim.getStats().getHealth());
        assertTrue(shows(match.gameView, match.getString(R.string.frozen)));
        assertEquals(0, images(screen, R.drawable.particle_blood));

        drag(match, 3, 9, 3, 10);
        // Dying while frozen bursts into 12 ice particles, still with no blood.
        Host.runUntil(() -> images(screen, R.drawable.particle_ice) == 12);
        assertEquals(0, images(screen, R.drawable.particle_blood));
        Host.runUntil(() -> match.gameState.getEnemyPlayer().getUnits().size() == 2);
        assertNull(match.gameState.getUnitViewFromId(victim.getId()).getParent());
    }
}
