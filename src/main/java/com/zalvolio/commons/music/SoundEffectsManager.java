/*
 * Caches short sound effects in a SoundPool of up to 5 simultaneous streams, mapping each raw
 * resource id to the sample id SoundPool returns. A 0 in sfxIds means the resource has not been
 * loaded, since SparseIntArray returns 0 for missing keys. Playing an unloaded effect starts its
 * load and marks the sample in playOnLoad; the load-complete listener then plays it and clears the
 * mark.
 */
package com.zalvolio.commons.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public class SoundEffectsManager {
    private static final int MAX_AUDIO_STREAMS = 5;
    private Context context;
    private SoundPool soundPool;
    private SparseIntArray sfxIds;
    private SparseBooleanArray playOnLoad;

    public SoundEffectsManager(Context context) {
        soundPool = new SoundPool(MAX_AUDIO_STREAMS, AudioManager.STREAM_MUSIC, 0);
        sfxIds = new SparseIntArray();
        playOnLoad = new SparseBooleanArray();
        this.context = context;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A sound played before it was loaded is heard once its load succeeds.
                if (status == 0 && playOnLoad.get(sampleId)) {
                    // Arguments are full left and right volume, priority 1, no loop and normal
                    // rate.
                    soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
                }
                // The mark is deleted whether loading succeeded or not, so a failed load does not
                // leave a pending play.
                playOnLoad.delete(sampleId);
            }
        });
    }

    public void loadSoundEffects(int[] musicResIds) {
        for(int i = 0; i < musicResIds.length; i++) {
            int musicResId = musicResIds[i];
            int soundPoolResId = sfxIds.get(musicResId);
            // Resources already in sfxIds are skipped, so repeated calls do not load a second
            // copy.
            if(soundPoolResId == 0) {
                soundPoolResId = soundPool.load(context, musicResId, 1);
                sfxIds.put(musicResId, soundPoolResId);
            }
        }
    }

    public void playSoundEffect(int musicResId) {
        int soundPoolResId = sfxIds.get(musicResId);
        if(soundPoolResId == 0) {
            // SoundPool loads in the background: the sample is kept and plays when loaded.
            soundPoolResId = soundPool.load(context, musicResId, 1);
            sfxIds.put(musicResId, soundPoolResId);
            playOnLoad.put(soundPoolResId, true);
        } else {
            soundPool.play(soundPoolResId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    public void unloadSoundEffects(int[] musicResIds) {
        for(int i = 0; i < musicResIds.length; i++) {
            int soundPoolResId = sfxIds.get(musicResIds[i]);
            sfxIds.delete(musicResIds[i]);
            soundPool.unload(soundPoolResId);
        }
    }


    public void onDestroy() {
        soundPool.release();
    }
}
