/*
 * Maps each sound effect the game can play to the Android raw resource id of its audio clip, which
 * callers read through getMusicResId when they play that effect.
 */
package com.zalvolio.brawlclub.game.soundEffects;

import com.zalvolio.brawlclub.R;

public enum BrawlClubSoundEffect {
    ARROW_SHOT(R.raw.arrow_shot),
    ARROW_SHOT2(R.raw.arrow_shot2),
    CANCEL(R.raw.cancel),
    CLOUDS_MOVING(R.raw.clouds_moving),
    DAMAGE_TAKEN(R.raw.damage_taken),
    ICE_TRAP(R.raw.ice_trap),
    POISON_TRAP(R.raw.poison_trap),
    START(R.raw.start),
    LAST_SECONDS(R.raw.hit_second);

    private int musicResId;

    BrawlClubSoundEffect(int musicResId) {
        this.musicResId = musicResId;
    }

    public int getMusicResId() {
        return musicResId;
    }
}
