package com.zalvolio.animations.view;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * An AnimationDrawable that tells its listener when a one-shot run ends. Looping runs and runs
 * cut short by stop() are never reported; only the latest listener counts.
 */
public class AnimationDrawablePlus extends AnimationDrawable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Animator.AnimatorListener listener;

    private final Runnable endNotifier = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
        }
    };

    public void setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        handler.removeCallbacks(endNotifier);
        if (isOneShot()) {
            // A one-shot run ends once every frame has had its duration.
            long totalDuration = 0;
            for (int i = 0; i < getNumberOfFrames(); i++) {
                totalDuration += getDuration(i);
            }
            handler.postDelayed(endNotifier, totalDuration);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(endNotifier);
        super.stop();
    }
}
