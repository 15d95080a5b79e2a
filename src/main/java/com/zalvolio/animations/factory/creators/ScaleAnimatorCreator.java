/*
 * Scales a view on both axes together from one factor to another, so its aspect ratio is kept. The
 * optional interpolator and listener are read only when create runs, so setting them later affects
 * only animators created after that.
 */
package com.zalvolio.animations.factory.creators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ScaleAnimatorCreator implements AnimatorCreator {

    private long duration;
    private float from;
    private float to;

    private Interpolator interpolator;
    private Animator.AnimatorListener animatorListener;

    public ScaleAnimatorCreator(long duration, float from, float to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    @Override
    public Animator create(View view) {
        // ObjectAnimator finds setScaleX and setScaleY on the view through these property names;
        // going from 1 to 2 ends at double size around the view's pivot.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(scaleX);
        animatorList.add(scaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        // Setting the duration on the set applies it to both child animators, which keeps scaleX
        // and scaleY in step.
        animatorSet.setDuration(duration);
        if (interpolator != null)
            animatorSet.setInterpolator(interpolator);
        if (animatorListener != null)
            animatorSet.addListener(animatorListener);
        return animatorSet;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }
}
