/*
 * Moves a view along one axis in a sine wave around the position it had when create was called,
 * driving it from a 0-to-1 ValueAnimator through an update listener.
 */
package com.zalvolio.animations.factory.creators;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.zalvolio.animations.factory.Direction;

public class SinoidalTranslateAnimatorCreator implements AnimatorCreator {

    private long duration;
    private Direction direction;
    private float amplitude;
    private float frequency;

    public SinoidalTranslateAnimatorCreator(long duration, Direction direction, float amplitude, float frequency) {
        this.duration = duration;
        this.direction = direction;
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public Animator create(final View view) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);

        // Read at create time, not at start; at value 0 the sine is 0, so the view first jumps
        // back to this spot.
        final float originalX = view.getX();
        final float originalY = view.getY();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float currentValue = (Float) animation.getAnimatedValue();
                switch (direction) {
                    case X:
                        // With amplitude 15 and frequency 10, at value 0.5 the offset is 15 times
                        // sin 5, about -14.4 pixels; at the end it is 15 times sin 10, about -8.2,
                        // so the view does not finish where it began.
                        view.setX((float) (originalX + amplitude * Math.sin(frequency * currentValue)));
                        break;
                    case Y:
                        view.setY((float) (originalY + amplitude * Math.sin(frequency * currentValue)));
                        break;
                }
            }
        });
        return valueAnimator;
    }
}
