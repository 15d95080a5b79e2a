/*
 * Plays background music and one-shot sounds through a single MediaPlayer, running every request
 * as a queued step so that fades, track changes and stops happen in the order they were asked for.
 * Each step is posted to a Handler and must call checkActions when it finishes; checkActions then
 * polls the next step, or clears runningAction when the queue is empty. pause and resume act on
 * the current player at once without queueing, and reset drops all pending steps and the player.
 */
package com.zalvolio.commons.music;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.zalvolio.commons.listener.DefaultAnimatorListener;

import java.util.LinkedList;
import java.util.Queue;

public class MusicManager {
    public static final String TAG = "SoundManager";

    private static final float VOLUME_MIN = 0.0f;
    private static final float VOLUME_MAX = 0.8f;
    private static final float VOLUME_SFX = 1.0f;

    public static final long DEFAULT_FADE_OUT_DURATION = 250;
    public static final long DEFAULT_FADE_IN_DURATION = 250;

    /**
     * True while a step has been posted and has not yet called checkActions; postAction only
     * starts the queue when this is false.
     */
    private boolean runningAction = false;
    private long fadeOutDuration = DEFAULT_FADE_OUT_DURATION;
    private long fadeInDuration = DEFAULT_FADE_IN_DURATION;
    private Queue<Runnable> actions;
    private Context ctx;
    private Handler handler;
    private MediaPlayer currentMediaPlayer;

    public MusicManager(Context ctx) {
        this.ctx = ctx;
        handler = new Handler();
        actions = new LinkedList<>();
    }

    public void setFadeOutDuration(long duration) {
        fadeOutDuration = duration;
    }

    public void setFadeInDuration(long duration) {
        fadeInDuration = duration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }


    /**
     * Called both to start the queue and by each finishing step, so a step that never calls it
     * stalls every later request until reset.
     */
    private void checkActions() {
        if(actions.isEmpty()) {
            runningAction = false;
        } else {
            runningAction = true;
            handler.post(actions.poll());
        }
    }

    private void postAction(Runnable action) {
        actions.offer(action);
        if(!runningAction) {
            checkActions();
        }
    }

    /**
     * The next queued step waits until the sound completes, so a following fade or track change
     * does not cut it short.
     */
    public void playOnce(final int resId) {
        postAction(new Runnable() {
            @Override
            public void run() {
                disposeMediaPlayer();
                currentMediaPlayer = MediaPlayer.create(ctx, resId);
                currentMediaPlayer.setVolume(VOLUME_SFX, VOLUME_SFX);
                currentMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        currentMediaPlayer.start();
                    }
                });
                currentMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        checkActions();
                    }
                });
            }
        });
    }

    /**
     * The queue moves on as soon as playback starts, because a looping track never completes.
     */
    public void playLooping(final int resId) {
        postAction(new Runnable() {
            @Override
            public void run() {
                disposeMediaPlayer();
                currentMediaPlayer = MediaPlayer.create(ctx, resId);
                currentMediaPlayer.setLooping(true);
                currentMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        currentMediaPlayer.start();
                        checkActions();
                    }
                });
            }
        });
    }


    /**
     * Queues three steps: fade the current track to silence, swap in the new looping track, then
     * fade it up to VOLUME_MAX.
     */
    public void playLoopingSmoothTransition(int resId) {
        fadeOut();
        playLooping(resId);
        fadeIn();
    }

    private void fadeVolume(final float from, final float to, final long fadeDuration) {
        postAction(new Runnable() {
            @Override
            public void run() {
                // With no player there is nothing to fade, so the step just lets the queue
                // continue.
                if (currentMediaPlayer == null) {
                    checkActions();
                } else {
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
                    valueAnimator.setDuration(fadeDuration);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each animation frame sets both channels to the interpolated value;
                            // the queue resumes only when the animation ends, after 250 ms with
                            // the default durations.
                            Float newValue = (Float) animation.getAnimatedValue();
                            currentMediaPlayer.setVolume(newValue, newValue);
                        }
                    });
                    valueAnimator.addListener(new DefaultAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            checkActions();
                        }
                    });
                    valueAnimator.start();
                }
            }
        });
    }

    private void fadeIn() {
        fadeVolume(VOLUME_MIN, VOLUME_MAX, fadeInDuration);
    }

    private void fadeOut() {
        fadeVolume(VOLUME_MAX, VOLUME_MIN, fadeOutDuration);
    }

    public void stop() {
        postAction(new Runnable() {
            @Override
            public void run() {
                disposeMediaPlayer();
                checkActions();
            }
        });
    }

    public void pause() {
        if(currentMediaPlayer != null) {
            if(currentMediaPlayer.isPlaying()) {
                currentMediaPlayer.pause();
            }
        }
    }

    public void resume() {
        if(currentMediaPlayer != null) {
            if(!currentMediaPlayer.isPlaying()) {
                currentMediaPlayer.start();
            }
        }
    }

    public void smoothStop() {
        fadeOut();
        stop();
    }

    /**
     * Clearing runningAction lets the next postAction start the queue at once, even if a step was
     * still running.
     */
    public void reset() {
        actions.clear();
        disposeMediaPlayer();
        runningAction = false;
    }

    /**
     * Releases the player and nulls the field, so later steps and pause or resume see no player.
     */
    private void disposeMediaPlayer() {
        if(currentMediaPlayer != null) {
            currentMediaPlayer.release();
        }
        currentMediaPlayer = null;
    }
}
