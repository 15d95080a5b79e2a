/*
 * Plays a list of drawable frames as the background of an ImageView, via an AnimationDrawablePlus
 * that handleFrames builds with each frame lasting the total time divided by the frame count.
 * playFrames loops, playOnce plays once and reports the end to a PlayOnceListener, and stopFrames
 * halts either. Changing the time rebuilds the frames and resumes what was running. Detaching from
 * the window calls destroy, which lets go of the image and drawable.
 */
package com.zalvolio.animations.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalvolio.animations.R;
import com.zalvolio.commons.view.BaseFLView;

import java.util.List;

public class AnimationView extends BaseFLView {
    public static final String TAG = "AnimationView";
    /**
     * Integer arithmetic: 1000 / 10 = 100, then 100 / 15 = 6.
     */
    public static final long DEFAULT_DELTA_FPS = 1000 / 10 / 15;

    private ImageView image;
    private AnimationDrawablePlus animationDrawable;
    private int currentFrame;
    private PlayOnceListener playOnceListener;
    private int frameCounter;
    private long animationTime;
    private long deltaFPS = DEFAULT_DELTA_FPS;
    private Handler handler;
    private boolean isPlaying;
    private boolean playingOnce;
    private List<Integer> frames;
    /**
     * Milliseconds per frame; stays 0 until setAnimationTime gets a positive time with a non-empty
     * frame list.
     */
    int animationDelta;

    public AnimationView(Context context) {
        super(context, false);
        initialize();
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public AnimationView(Context context, @NonNull AnimationFrames animationFrames) {
        super(context, false);
        initialize();
        handleFrames(animationFrames);
    }

    @Override
    protected int layout() {
        return R.layout.view_animation;
    }

    @Override
    protected void setUi(View rootView) {
        image = rootView.findViewById(R.id.view_animation_imageview);
    }

    @Override
    protected void init() {
        handler = new Handler();
    }

    @Override
    protected void populate() {
    }

    @Override
    protected void setListeners() {
    }

    public void handleFrames(AnimationFrames animationFrames) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (image == null) {
            // destroy() let go of the image when the view was detached; it is still its child.
            setUi(root);
        }
        animationDrawable = new AnimationDrawablePlus();
        // frames must be set before setAnimationTime, which divides the time by their count; the
        // new drawable has no frames yet, so setAnimationTime does not call back into handleFrames
        // here.
        this.frames = animationFrames.getFrames();
        setAnimationTime(animationFrames.getAnimationTime());
        // Example: 1000 ms over 8 frames gives 125 ms each. If the time is 0 or less,
        // animationDelta keeps its earlier value.
        for (Integer frame : frames) {
            animationDrawable.addFrame(getResources().getDrawable(frame), animationDelta);
        }
        image.setBackground(animationDrawable);
    }

    // animationTime in milliseconds
    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
        if (animationTime > 0 && frames != null && !frames.isEmpty()) {
            // Integer division drops the remainder: 1000 ms over 3 frames gives 333 ms each, 999
            // ms in all.
            animationDelta = (int) (animationTime / frames.size());
            // deltaFPS is not used
            deltaFPS = (long)Math.ceil(60 * animationDelta / 1000.);
            if (animationDrawable != null && animationDrawable.getNumberOfFrames() > 0) {
                // Frames keep the duration they were added with, so they are added again, and a
                // running playback goes on at the new speed.
                boolean running = animationDrawable.isRunning();
                boolean oneShot = animationDrawable.isOneShot();
                handleFrames(new AnimationFrames(frames, animationTime));
                // The mode seen before rebuilding is restored; a one-shot is restarted with the
                // stored listener.
                if (running && oneShot) {
                    playOnce(playOnceListener);
                } else if (running) {
                    playFrames();
                }
            }
        }
    }

    public void playFrames() {
        // Does nothing when the time is 0 or less or the drawable is gone.
        if (animationTime > 0 && animationDrawable != null) {
            isPlaying = true;
            animationDrawable.stop();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    public void playOnce(final PlayOnceListener playOnceListener) {
        if (animationDrawable != null) {
            // With no drawable, as after destroy, the listener is never called; with zero time it
            // is called at once without playing.
            if (animationTime <= 0) {
                playOnceListener.onAnimationFinished();
            } else {
                // Kept so setAnimationTime can restart a running one-shot with the same listener.
                this.playOnceListener = playOnceListener;
                isPlaying = true;
                playingOnce = true;
                animationDrawable.stop();
                animationDrawable.setOneShot(true);
                // Each call installs a new end listener for this run.
                animationDrawable.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playOnceListener.onAnimationFinished();
                    }

                });
                animationDrawable.start();
            }
        }
    }

    public void stopFrames() {
        if (animationDrawable != null) {
            isPlaying = false;
            animationDrawable.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching releases the drawable and image, so playback calls do nothing afterwards,
        // until handleFrames loads frames again.
        destroy();
        super.onDetachedFromWindow();
    }

    public void destroy() {
        if (image != null) {
            // Clears the image source and background so the view no longer refers to the frame
            // drawables.
            image.setImageResource(0);
            image.setBackgroundResource(0);
            image.setBackground(null);
            image = null;
        }

        if(animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    public interface PlayOnceListener {
        void onAnimationFinished();
    }
}
