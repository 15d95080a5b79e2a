/*
 * Stand-in for the Leonids particle library (com.plattysoft.leonids), which is not served: a small
 * working replacement of the calls the game makes. oneShot throws images of the drawable out of the
 * emitter view's centre, at random angles and at speeds within the range, on top of the
 * activity's content view, and removes each one after its time to live.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    // Speeds in dp per millisecond.
    private float speedMin;
    private float speedMax;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    /** Speeds in dp per millisecond; each particle gets one at random within the range. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    /** Emits numParticles particles (at most maxParticles) at once from the emitter's centre. */
    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = activity.findViewById(android.R.id.content);
        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        parent.getLocationInWindow(parentLocation);
        float centreX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float centreY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;

        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableResId);
            int width = particle.getDrawable().getIntrinsicWidth();
            int height = particle.getDrawable().getIntrinsicHeight();
            parent.addView(particle, new FrameLayout.LayoutParams(width, height));
            particle.setX(centreX - width / 2f);
            particle.setY(centreY - height / 2f);

            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density;
            float distance = speed * timeToLive;
            particle.animate()
                    .translationXBy((float) (Math.cos(angle) * distance))
                    .translationYBy((float) (Math.sin(angle) * distance))
                    .setDuration(timeToLive)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    particle.animate().cancel();
                    parent.removeView(particle);
                }
            }, timeToLive);
        }
    }
}
