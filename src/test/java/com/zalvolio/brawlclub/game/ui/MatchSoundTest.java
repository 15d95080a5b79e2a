/*
 * Robolectric tests of the match's audio: tension music that changes as the squads close in, the
 * level TensionLevelDetector reports for set enemy positions, and the hit_second, arrow and damage
 * clips. A create listener set before each test collects every MediaPlayer the app makes, in
 * creation order. played() and music() read that list by resource name.
 */
package com.zalvolio.brawlclub.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.tension.TensionLevel;
import com.zalvolio.brawlclub.game.tension.TensionLevelDetector;
import com.zalvolio.brawlclub.model.entities.units.Unit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MatchSoundTest extends MatchTest {

    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void keepThePlayers() {
        // Set before openMatch so that players made while the match opens, such as the first
        // tension track, are caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static String name(MediaPlayer player) {
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(player).getSourceResId());
    }

    /** The clips that were started, in order, by name. */
    private List<String> played() {
        List<String> clips = new ArrayList<>();
        for (MediaPlayer player : players) clips.add(name(player));
        return clips;
    }

    /** The looping clips that play now, by name. */
    private List<String> music() {
        List<String> clips = new ArrayList<>();
        for (MediaPlayer player : players) {
            // Both tests matter: a one-shot effect is started but not looping, and a replaced
            // tension track still loops but is no longer STARTED.
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED && player.isLooping()) clips.add(name(player));
        }
        return clips;
    }

    @Test
    public void theMatchPlaysLowTensionMusicAndMediumOnceTheSidesComeWithinReach() throws Exception {
        GameActivity match = openMatch(true);
        assertTrue(music().contains("tension_low"));
        runUntilTurn(match, R.string.your_turn);

        MoveAndAttackTest.enemyArcherComesTo3x10(match);
        Host.run(1000);
        assertTrue(music().contains("tension_medium"));
        assertFalse(music().contains("tension_low"));
    }

    /** The level heard once the enemy's knight, assassin and archer stand on the cells x,y. */
    private static TensionLevel levelWithEnemiesAt(GameActivity match, TensionLevelDetector detector, List<TensionLevel> heard, int... cells) {
        List<Unit> enemies = match.gameState.getEnemyPlayer().getUnits();
        // cells holds x,y pairs in squad order, from cells[0],cells[1] for unit 0 to
        // cells[4],cells[5] for unit 2. Only the model position changes; nothing walks.
        for (int i = 0; i < 3; i++) enemies.get(i).setFinalPosition(cells[2 * i], cells[2 * i + 1]);
        detector.onUnitFinishedMoving();
        // If this call brought no notification, this is the level heard on an earlier call.
        return heard.get(heard.size() - 1);
    }

    @Test
    public void theTensionIsLowBelowAFifthOfTheEnemiesInReachAndHighFromThreeFifths() throws Exception {
        GameActivity match = openMatch(true);
        runUntilTurn(match, R.string.your_turn);
        TensionLevelDetector detector = new TensionLevelDetector(match.gameState);
        List<TensionLevel> heard = new ArrayList<>();
        detector.addTensionLevelListener(heard::add);

        // Three units on each side make 18 pairs, each counted when the unit reaches the enemy
        // within its range (knight 2, assassin and archer 4) through free cells.
        assertEquals(TensionLevel.TENSION_LOW, levelWithEnemiesAt(match, detector, heard, 1, 9, 4, 2, 3, 2));
        // With 18 pairs, a fifth is 3.6 and three fifths is 10.8. By the test's name, up to 3
        // pairs in reach is low and 11 or more is high.
        assertEquals(TensionLevel.TENSION_MEDIUM, levelWithEnemiesAt(match, detector, heard, 1, 10, 4, 2, 3, 2));
        assertEquals(TensionLevel.TENSION_MEDIUM, levelWithEnemiesAt(match, detector, heard, 1, 6, 1, 10, 5, 9));
        assertEquals(TensionLevel.TENSION_HIGH, levelWithEnemiesAt(match, detector, heard, 1, 6, 1, 10, 5, 10));
        assertEquals(TensionLevel.TENSION_LOW, levelWithEnemiesAt(match, detector, heard, 5, 2, 4, 2, 3, 2));
        // Five placements but four levels heard: the third repeats medium, so the listener is told
        // only of changes.
        assertEquals(4, heard.size());
    }

    @Test
    public void theSoundEffectsPlayForTheLastSecondsTheArrowAndTheDamage() throws Exception {
        GameActivity match = openMatch(true);
        Host.run(5000);
        assertFalse(played().contains("hit_second"));
        runUntilTurn(match, R.string.your_turn);
        assertTrue(played().contains("hit_second"));
        MoveAndAttackTest.enemyArcherComesTo3x10(match);

        // Counted first so the subList below holds only the clips made by the attack.
        int before = players.size();
        drag(match, 4, 9, 3, 10);
        Host.runUntil(() -> played().contains("damage_taken"));
        List<String> attack = played().subList(before, players.size());
        assertTrue(attack.toString(), attack.contains("arrow_shot") || attack.contains("arrow_shot2"));
        // indexOf gives -1 for an absent clip, so Math.max picks the arrow clip that did play, and
        // damage must come after it.
        assertTrue(attack.indexOf("damage_taken") > Math.max(attack.indexOf("arrow_shot"), attack.indexOf("arrow_shot2")));
    }
}
