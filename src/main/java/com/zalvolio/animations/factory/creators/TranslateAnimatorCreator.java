package com.zalvolio.animations.factory.creators;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.zalvolio.animations.factory.Direction;

/**
 * Moves the view by delta along one axis, linearly in progress unless an interpolator is set.
 */
public class TranslateAnimatorCreator implements AnimatorCreator {

    private final long duration;
    private final Direction direction;
    private final float delta;

    /**
     * Null means the start is read from the view.
     */
    private Integer startPosition;

    private Interpolator interpolator;
    private Integer startDelay;
    private Animator.AnimatorListener animatorListener;
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public TranslateAnimatorCreator(long duration, Direction direction, float delta) {
        this.duration = duration;
        this.direction = direction;
        this.delta = delta;
        this.startPosition = null;
    }

    /**
     * startPosition overrides only the axis given by direction; the other axis always comes from
     * the view.
     */
    private float originalX(View view) {
        return (startPosition != null && direction == Direction.X) ? startPosition : view.getX();
    }

    private float originalY(View view) {
        return (startPosition != null && direction == Direction.Y) ? startPosition : view.getY();
    }

    @Override
    public Animator create(final View view) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);

        // Start positions are captured when create is called. An animator created early and
        // started later jumps back to these values.
        final float originalX = originalX(view);
        final float originalY = originalY(view);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float currentValue = (Float) animation.getAnimatedValue();
                switch (direction) {
                    case X:
                        // The position is set absolutely each frame. With delta -75, X goes from
                        // originalX to originalX - 75.
                        view.setX(originalX + delta * currentValue);
                        break;
                    case Y:
                        view.setY(originalY + delta * currentValue);
                        break;
                }
            }
        });

        // When startDelay is null, the animator keeps its default start delay.
        if (startDelay != null)
            valueAnimator.setStartDelay(startDelay);
        if (interpolator != null)
            valueAnimator.setInterpolator(interpolator);
        // The extra update listener is added after the one that moves the view.
        if (updateListener != null)
            valueAnimator.addUpdateListener(updateListener);
        if (animatorListener != null)
            valueAnimator.addListener(animatorListener);
        return valueAnimator;
    }


    /**
     * Sets the start position of the animation
     *
     * @param startPosition
     * @return A builder to continue building the animation
     */
    public TranslateAnimatorCreator setStartPosition(Integer startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    /**
     * Sets the interpolator for the animation
     *
     * @param interpolator
     * @return A builder to continue building the animation
     */
    public TranslateAnimatorCreator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Sets the start delay for the animation
     *
     * @param startDelay
     * @return A builder to continue building the animation
     */
    public TranslateAnimatorCreator setStartDelay(Integer startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    /**
     * Sets the listener for the animation
     *
     * @param animatorListener
     * @return A builder to continue building the animation
     */
    public TranslateAnimatorCreator setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
        return this;
    }

    /**
     * Sets the update listener for the animation
     *
     * @param updateListener
     * @return A builder to continue building the animation
     */
    public TranslateAnimatorCreator setUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }


}
