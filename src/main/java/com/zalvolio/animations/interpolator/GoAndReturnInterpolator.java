/*
 * Runs a base interpolator forward over the first half of the time and backward over the second,
 * so the output goes out and returns to where it started.
 */
package com.zalvolio.animations.interpolator;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

public class GoAndReturnInterpolator implements Interpolator {
    private Interpolator baseInterpolator;

    public GoAndReturnInterpolator() {
        this(new AccelerateInterpolator());
    }

    public GoAndReturnInterpolator(Interpolator baseInterpolator) {
        this.baseInterpolator = baseInterpolator;
    }

    @Override
    public float getInterpolation(float t) {
        // t=0.25 and t=0.75 both give base(0.5); t=0.5 takes the second branch and gives base(1).
        return t < 0.5f ? baseInterpolator.getInterpolation(t * 2) : baseInterpolator.getInterpolation(2 - 2 * t);
    }
}
