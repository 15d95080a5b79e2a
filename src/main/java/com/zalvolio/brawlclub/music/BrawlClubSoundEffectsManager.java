/*
 * Plays short sound effects in response to game events posted on the EventBus. The constructor
 * registers the instance, and onDestroy unregisters it and stops playback, so onDestroy is what
 * ends event delivery. Handlers without a thread mode run on the posting thread, the EventBus
 * default. Each handler plays through playSound, which resets the shared MusicManager first, so a
 * new effect replaces the one playing. Both match-start events share one start sound and both
 * cancel events share one cancel sound.
 */
package com.zalvolio.brawlclub.music;

import android.content.Context;

import com.zalvolio.brawlclub.game.soundEffects.BrawlClubSoundEffect;
import com.zalvolio.brawlclub.model.event.ArrowFiredEvent;
import com.zalvolio.brawlclub.model.event.CancelWaitingForAdversary;
import com.zalvolio.brawlclub.model.event.CancelWaitingForFriend;
import com.zalvolio.brawlclub.model.event.CloudsMovedEvent;
import com.zalvolio.brawlclub.model.event.DamageTakenEvent;
import com.zalvolio.brawlclub.model.event.FreezeEvent;
import com.zalvolio.brawlclub.model.event.PoisonEvent;
import com.zalvolio.brawlclub.model.event.RemainingTime;
import com.zalvolio.brawlclub.model.event.StartMatchAgainstAdversary;
import com.zalvolio.brawlclub.model.event.StartMatchAgainstFriend;
import com.zalvolio.commons.music.MusicManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Responsible for playing sound effects in the game
 */
public class BrawlClubSoundEffectsManager {
    /**
     * A single MusicManager shared by every handler.
     */
    private MusicManager musicManager;
    private EventBus eventBus;

    public BrawlClubSoundEffectsManager(Context ctx, EventBus eventBus) {
        musicManager = new MusicManager(ctx);
        this.eventBus = eventBus;
        this.eventBus.register(this);
    }

    @Subscribe
    public void onPoisonEvent(PoisonEvent event) {
        playSound(BrawlClubSoundEffect.POISON_TRAP.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onIceTrap(FreezeEvent event) {
        playSound(BrawlClubSoundEffect.ICE_TRAP.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onArrowShot(ArrowFiredEvent event) {
        int musicResId = BrawlClubSoundEffect.ARROW_SHOT.getMusicResId();
        // Picks one of two arrow sounds with roughly equal odds: 0.7 selects ARROW_SHOT2, while
        // 0.3 keeps ARROW_SHOT.
        double n = Math.random();
        if(n > 0.5) {
            musicResId = BrawlClubSoundEffect.ARROW_SHOT2.getMusicResId();
        }

        musicManager.playOnce(musicResId);

        playSound(musicResId, musicManager);
    }

    // Posted from GameManager's timer thread; the MusicManager is used from the main thread only.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudsMoved(CloudsMovedEvent event) {
        playSound(BrawlClubSoundEffect.CLOUDS_MOVING.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onDamageTaken(DamageTakenEvent event) {
        playSound(BrawlClubSoundEffect.DAMAGE_TAKEN.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onStartAgainstAdversary(StartMatchAgainstAdversary event) {
        playSound(BrawlClubSoundEffect.START.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onStartAgainstFriend(StartMatchAgainstFriend event) {
        playSound(BrawlClubSoundEffect.START.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onCancelWaitingForAdversary(CancelWaitingForAdversary event) {
        playSound(BrawlClubSoundEffect.CANCEL.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onCancelWaitingForFriend(CancelWaitingForFriend event) {
        playSound(BrawlClubSoundEffect.CANCEL.getMusicResId(), musicManager);
    }

    @Subscribe
    public void onRemainingTime(RemainingTime event) {
        // Any remaining time of 3 or less plays the sound, so 3, 2, 1 and 0 each trigger it, while
        // 4 stays silent.
        if(event.getRemainingTime() <= 3) {
            playSound(BrawlClubSoundEffect.LAST_SECONDS.getMusicResId(), musicManager);
        }
    }

    /**
     * Resets before playing so the manager is ready for the new resource; the parameter shadows
     * the field but every call here passes that same field.
     */
    private void playSound(int soundEffectRes, MusicManager musicManager) {
        musicManager.reset();
        musicManager.playOnce(soundEffectRes);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Unregisters before stopping so no event can start a new sound afterwards.
     */
    public void onDestroy() {
        eventBus.unregister(this);
        musicManager.stop();
    }
}
