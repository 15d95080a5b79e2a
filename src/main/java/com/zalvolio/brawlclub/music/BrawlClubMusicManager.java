package com.zalvolio.brawlclub.music;

import android.content.Context;

import com.zalvolio.brawlclub.game.musicTension.BrawlClubMusicState;
import com.zalvolio.brawlclub.model.event.MusicStateUpdatedEvent;
import com.zalvolio.brawlclub.model.event.PauseMusicEvent;
import com.zalvolio.brawlclub.model.event.PlayMusicOnceEvent;
import com.zalvolio.brawlclub.model.event.ResumeMusicEvent;
import com.zalvolio.brawlclub.model.event.StopMusicEvent;
import com.zalvolio.commons.music.MusicManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Manages MusicState changes
 *
 * Listens for MusicStateUpdatedEvent and changes the current
 * MusicState, and for pause/resume/stop events on the EventBus.
 * It removes itself from the EventBus when onDestroy is called.
 */
public class BrawlClubMusicManager {
    private MusicManager musicManager;
    private BrawlClubMusicState currentMusicState;
    private EventBus eventBus;

    /**
     * Registers on the bus as soon as it is built. onDestroy must be called to unregister, or the
     * bus keeps this instance alive.
     */
    public BrawlClubMusicManager(Context ctx, EventBus eventBus) {
        musicManager = new MusicManager(ctx);

        this.eventBus = eventBus;
        this.eventBus.register(this);
    }

    /**
     * Load a new music track if it's different
     * @param event contains the updated state
     */
    @Subscribe
    public void onMusicStateUpdated(MusicStateUpdatedEvent event) {
        BrawlClubMusicState musicState = event.getBrawlClubMusicState();
        // Reference comparison: the same state arriving again does not restart the track.
        if(musicState != currentMusicState) {
            currentMusicState = musicState;
            musicManager.playLoopingSmoothTransition(currentMusicState.getMusicResId());
        }
    }

    @Subscribe
    public void onPlayMusicOnceEvent(PlayMusicOnceEvent event) {
        // Plays once and leaves currentMusicState untouched.
        musicManager.playOnce(event.getBrawlClubMusicState().getMusicResId());
    }

    @Subscribe
    public void onPauseMusic(PauseMusicEvent event) {
        musicManager.pause();
    }

    @Subscribe
    public void onResumeMusic(ResumeMusicEvent event) {
        musicManager.resume();
    }

    @Subscribe
    public void onStopMusic(StopMusicEvent event) {
        // Cleared so that the next state update starts playback again, even if it repeats the
        // previous state.
        currentMusicState = null;
        musicManager.stop();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void onDestroy() {
        // Unregisters before stopping, so no later event restarts playback.
        eventBus.unregister(this);
        musicManager.stop();
    }
}
