/*
 * Tests the tips tour that runs inside the intro library's pager. A new player gets a three-slide
 * tour on reaching the lobby, with no skip button; the help button opens all eight tips, and that
 * tour can be skipped; a tour recreated from saved state shows its slide again. Finishing or
 * skipping the tour ends it with RESULT_OK. slideText reads the current slide through the pager's
 * FragmentPagerAdapter and checks that its image is a GIF before returning its text.
 */
package com.zalvolio.brawlclub.loader.storyteller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.droidsonroids.gif.GifDrawable;

public class TipStoryTellerActivityTest extends AppTest {

    /**
     * The pager and its skip, next and done buttons belong to the intro library's layout, so their
     * ids come from that library's R class.
     */
    private static final int VIEW_PAGER = com.github.paolorotolo.appintro.R.id.view_pager;
    private static final int SKIP = com.github.paolorotolo.appintro.R.id.skip;
    private static final int NEXT = com.github.paolorotolo.appintro.R.id.next;
    private static final int DONE = com.github.paolorotolo.appintro.R.id.done;

    /** The tour's slide on screen: its text, after checking that its GIF is shown. */
    private static String slideText(Activity tour) {
        ViewPager pager = tour.findViewById(VIEW_PAGER);
        // getItem at the current index returns that slide's fragment; its view holds the tip image
        // and text.
        View slide = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertTrue(((ImageView) slide.findViewById(R.id.tip_image)).getDrawable() instanceof GifDrawable);
        return text(slide, R.id.tip_desc);
    }

    @Test
    public void aNewPlayerGetsTheBasicRulesTourUnskippableAndAPlayerWithThreeGamesNone() throws Exception {
        openLobby();
        // The tour is the screen the lobby started for a new player.
        Activity tour = followNextScreen();
        assertEquals(3, ((ViewPager) tour.findViewById(VIEW_PAGER)).getAdapter().getCount());
        // For a new player the skip button is not shown, so every slide must be seen.
        assertTrue(tour.findViewById(SKIP).getVisibility() != View.VISIBLE);
        for (int tip : new int[] {R.string.tip_arrange_units, R.string.tip_barbarian_trap, R.string.tip_kill_king}) {
            Host.run(500);
            assertEquals(tour.getString(tip), slideText(tour));
            // Next is shown on earlier slides and hidden on the last, where done is clicked
            // instead, so the same step moves through all three slides.
            tour.findViewById(tour.findViewById(NEXT).getVisibility() == View.VISIBLE ? NEXT : DONE).performClick();
        }
        assertTrue(tour.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());

        // One win, one tie and one loss make three games, which is enough that the lobby starts no
        // tour.
        Map<String, Object> stats = new HashMap<>();
        stats.put("wins", 1);
        stats.put("ties", 1);
        stats.put("losses", 1);
        BrawlClubApp.baseRef.child("stats/allTime/" + LocalPlayer.id).setValue(stats);
        // A second lobby, built after the stats are written, has to decide again whether to show
        // the tour.
        Robolectric.buildActivity(LobbyActivity.class).setup();
        Host.run(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theHelpButtonOpensTheTourOfAllEightTipsWhichCanBeSkipped() throws Exception {
        LobbyActivity lobby = openLobby();
        // Clears the new player's automatic tour so that the next started screen is the one opened
        // by the help button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the new player's tour
        lobby.findViewById(R.id.help_button).performClick();
        Activity tour = followNextScreen();
        Host.run(500);

        assertEquals(8, ((ViewPager) tour.findViewById(VIEW_PAGER)).getAdapter().getCount());
        assertEquals(tour.getString(R.string.tip_arrange_units), slideText(tour));
        assertEquals(View.VISIBLE, tour.findViewById(SKIP).getVisibility());
        tour.findViewById(SKIP).performClick();
        assertTrue(tour.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
    }

    @Test
    public void theTourRecreatedAfterARotationShowsItsSlideAgain() throws Exception {
        openLobby();
        // The intent for the new player's tour is reused for both builds, so the recreated tour
        // gets the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Bundle saved = new Bundle();
        ActivityController<? extends Activity> shown = Host.build(intent);
        Host.run(500);
        // Saving state between pause and stop, then destroying, follows the lifecycle of a
        // rotation.
        shown.pause().saveInstanceState(saved).stop().destroy();
        // setup(saved) passes the bundle to the new activity's creation, as the system does after
        // a rotation.
        Activity tour = Robolectric.buildActivity(TipStoryTellerActivity.class, intent).setup(saved).get();
        Host.run(500);
        // Reads the pager's first attached child directly, the slide view present after the
        // restore, and not a fragment taken from the adapter.
        assertEquals(tour.getString(R.string.tip_arrange_units), text(((ViewPager) tour.findViewById(VIEW_PAGER)).getChildAt(0), R.id.tip_desc));
    }
}
