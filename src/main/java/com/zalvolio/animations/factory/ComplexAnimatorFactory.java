/*
 * Offers preset effects that run a translation or a scale alongside a FadeAnimatorCreator given 1
 * to 0, then remove the view from its parent. Each no-argument variant passes the DEFAULT_
 * constants to its parameterised overload. That overload builds the parts with one shared duration
 * and joins them with AnimatorBuilder, which plays them together.
 */
package com.zalvolio.animations.factory;

import com.zalvolio.animations.factory.creators.AnimatorCreator;
import com.zalvolio.animations.factory.creators.FadeAnimatorCreator;
import com.zalvolio.animations.factory.creators.ScaleAnimatorCreator;
import com.zalvolio.animations.factory.creators.SinoidalTranslateAnimatorCreator;
import com.zalvolio.animations.factory.creators.TranslateAnimatorCreator;

public class ComplexAnimatorFactory {

    /**
     * Negative, so the default translation moves the view up by 75 pixels, since Android Y grows
     * downward.
     */
    public static final float DEFAULT_DELTA_Y = -75;
    public static final float DEFAULT_AMPLITUDE = 15;
    /**
     * Multiplied inside sin by an animated value running from 0 to 1, so 10 gives about 1.6 wave
     * cycles over the run.
     */
    public static final float DEFAULT_FREQUENCY = 10;
    public static final long DEFAULT_DURATION = 1500;
    public static final float DEFAULT_TIMES_BIGGER = 2;

    public static AnimatorCreator sinoidalVerticalFadeOut() {
        return ComplexAnimatorFactory.sinoidalVerticalFadeOut(DEFAULT_DURATION, DEFAULT_DELTA_Y, DEFAULT_AMPLITUDE, DEFAULT_FREQUENCY);
    }

    public static AnimatorCreator sinoidalVerticalFadeOut(long duration, float deltaY, float amplitude, float frequency) {
        // Sways the view on X while the translate below moves it along Y, so a negative deltaY
        // gives a swaying rise.
        AnimatorCreator sinoidalTranslate = new SinoidalTranslateAnimatorCreator(duration, Direction.X, amplitude, frequency);
        AnimatorCreator translateUp = new TranslateAnimatorCreator(duration, Direction.Y, deltaY);
        AnimatorCreator fadeOut = new FadeAnimatorCreator(duration, 1f, 0f);
        return new AnimatorBuilder().withAnimator(sinoidalTranslate).withAnimator(translateUp).withAnimator(fadeOut).removeAfter(true).buildTogether();
    }

    public static AnimatorCreator translateFadeOut() {
        return ComplexAnimatorFactory.translateFadeOut(DEFAULT_DURATION, Direction.Y, DEFAULT_DELTA_Y);
    }

    public static AnimatorCreator translateFadeOut(long duration, Direction direction, float delta) {
        AnimatorCreator translateUp = new TranslateAnimatorCreator(duration, direction, delta);
        AnimatorCreator fadeOut = new FadeAnimatorCreator(duration, 1f, 0f);
        return new AnimatorBuilder().withAnimator(translateUp).withAnimator(fadeOut).removeAfter(true).buildTogether();
    }

    public static AnimatorCreator scaleFadeOut() {
        return ComplexAnimatorFactory.scaleFadeOut(DEFAULT_DURATION, DEFAULT_TIMES_BIGGER);
    }

    /**
     * Scales from 1 to timesBigger, so the default 2 ends at double size while the fade runs.
     */
    public static AnimatorCreator scaleFadeOut(long duration, float timesBigger) {
        AnimatorCreator scale = new ScaleAnimatorCreator(duration, 1f, timesBigger);
        AnimatorCreator fadeOut = new FadeAnimatorCreator(duration, 1f, 0f);
        return new AnimatorBuilder().withAnimator(scale).withAnimator(fadeOut).removeAfter(true).buildTogether();
    }
}
