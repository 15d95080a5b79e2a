package com.zalvolio.brawlclub;

import android.media.MediaPlayer;
import android.os.SystemClock;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer, playing a looping clip as Android does. When a looping clip starts
 * over, Robolectric schedules its next playback event twice (once when it restarts the clip, once
 * more when the event ends), so the events double at each loop; here each is scheduled once.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    private MediaEvent lastEvent;
    private long lastEventTime;

    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        long time = SystemClock.uptimeMillis() + delay;
        if (event == lastEvent && time == lastEventTime) return;
        lastEvent = event;
        lastEventTime = time;
        super.postEventDelayed(event, delay);
    }
}
