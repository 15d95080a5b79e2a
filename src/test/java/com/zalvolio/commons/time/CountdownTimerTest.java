/*
 * Checks that a CountdownTimer reports to its callback at its interval and, once destroyed, leaves
 * nothing scheduled on the main looper.
 */
package com.zalvolio.commons.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The countdown, started and destroyed on the main thread as the turn manager does. */
public class CountdownTimerTest extends AppTest {

    @Test
    public void aCountdownTicksAtItsIntervalAndLeavesNoTickBehindOnceDestroyed() {
        CountdownTimer timer = new CountdownTimer(3, 200);
        final List<Integer> updates = new ArrayList<>();
        timer.addCallback(new CountdownTimer.Callback() {
            @Override
            public void onCountdownFinished() {
            }

            @Override
            public void onUpdate(int remainingTime) {
                updates.add(remainingTime);
            }
        });
        timer.start();
        Host.run(300);
        // With 3 and 200, running 300 ms gives one update carrying 2: a tick at 200 ms and none
        // yet at 400.
        assertEquals(Collections.singletonList(2), updates);

        timer.destroy();
        // Duration.ZERO from the shadow looper means no task is queued, so destroy dropped the
        // pending next tick.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
