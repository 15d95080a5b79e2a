package com.zalvolio.animations.factory.creators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades a view's alpha between two values.
 */
public class FadeAnimatorCreator implements AnimatorCreator {

    private long duration;
    private float from;
    private float to;

    public FadeAnimatorCreator(long duration, float from, float to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    @Override
    public Animator create(View view) {
        // from and to are alpha values: 1 is opaque and 0 is fully transparent.
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", from, to);
        fade.setDuration(duration);
        return fade;
    }
}
