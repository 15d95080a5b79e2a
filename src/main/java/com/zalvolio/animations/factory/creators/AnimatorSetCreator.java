/*
 * Combines several creators into one AnimatorSet for a view, asking each creator for its own
 * animator and playing them in order or all at once.
 */
package com.zalvolio.animations.factory.creators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolio.animations.factory.RemovalAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class AnimatorSetCreator implements AnimatorCreator {

    private List<AnimatorCreator> animatorCreatorList;

    private boolean removeAfter;
    private boolean playSequentially;

    public AnimatorSetCreator(List<AnimatorCreator> animatorCreatorList, boolean removeAfter, boolean playSequentially) {
        this.animatorCreatorList = animatorCreatorList;
        this.removeAfter = removeAfter;
        this.playSequentially = playSequentially;
    }

    @Override
    public Animator create(View view) {
        final AnimatorSet animatorSet = new AnimatorSet();
        // Removal is decided when create runs: a view not yet in a ViewGroup gets no removal
        // listener, even if it is added to one before the set ends.
        if (removeAfter && view.getParent() instanceof ViewGroup) {
            animatorSet.addListener(new RemovalAnimatorListener(view));
        }
        List<Animator> animators = createAnimators(view);
        if (playSequentially) {
            animatorSet.playSequentially(animators);
        } else {
            animatorSet.playTogether(animators);
        }
        return animatorSet;
    }

    /**
     * Builds the child animators in list order, which is the play order when the set plays them
     * sequentially; each create call asks every creator again.
     */
    private List<Animator> createAnimators(View view) {
        List<Animator> animators = new ArrayList<>();
        for (AnimatorCreator animatorCreator : animatorCreatorList) {
            animators.add(animatorCreator.create(view));
        }
        return animators;
    }

}
