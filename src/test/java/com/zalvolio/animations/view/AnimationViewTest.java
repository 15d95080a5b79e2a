/*
 * Shows an AnimationView inside a real activity layout and plays its frames once, checking through
 * a completion callback how long the run takes in host time. One test detaches and reattaches the
 * view before handing it frames again. The other changes the animation time and checks that the
 * run finishes later.
 */
package com.zalvolio.animations.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A frame animation in a shown layout, loaded and played once as a unit's trap effects are. */
public class AnimationViewTest extends AppTest {

    private static final List<Integer> FRAMES = Arrays.asList(R.drawable.your_turn, R.drawable.enemy_turn, R.drawable.your_turn);

    /**
     * A one-element array, so the lambda in playOnce can set it. JUnit makes a new test instance
     * for each test, so it starts false every time.
     */
    private final boolean[] finished = new boolean[1];

    private static AnimationView shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        AnimationView view = new AnimationView(activity, new AnimationFrames(FRAMES, 300));
        frame.addView(view);
        // Lets the host run briefly, so the view is attached and laid out before any test plays
        // it.
        Host.run(20);
        return view;
    }

    private void playOnce(AnimationView view) {
        view.playOnce(() -> finished[0] = true);
    }

    @Test
    public void aViewAttachedAgainPlaysTheFramesItIsGiven() {
        AnimationView view = shown();
        FrameLayout frame = (FrameLayout) view.getParent();
        frame.removeView(view);
        frame.addView(view);

        // Frames handed over after reattaching must still play: with time 300 the run is expected
        // to end within 400 of host time.
        view.handleFrames(new AnimationFrames(FRAMES, 300));
        playOnce(view);
        Host.run(400);
        assertTrue(finished[0]);
    }

    @Test
    public void aNewAnimationTimeSetsTheSpeedOfTheFramesLoaded() {
        AnimationView view = shown();
        // After raising the time to 900, the run must still be going at 600 and be over by 1000 in
        // total.
        view.setAnimationTime(900);
        playOnce(view);
        Host.run(600);
        assertFalse(finished[0]);
        Host.run(400);
        assertTrue(finished[0]);
    }
}
