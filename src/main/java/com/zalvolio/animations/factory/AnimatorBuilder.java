/*
 * Collects animator creators in call order and wraps them in one AnimatorSetCreator that plays
 * them in sequence or together, and can remove the view when the set ends.
 */
package com.zalvolio.animations.factory;

import com.zalvolio.animations.factory.creators.AnimatorCreator;
import com.zalvolio.animations.factory.creators.AnimatorSetCreator;

import java.util.ArrayList;
import java.util.List;

public class AnimatorBuilder {

    private List<AnimatorCreator> animatorCreatorList;

    private boolean removeAfter;
    private boolean playSequentially;

    public AnimatorBuilder() {
        animatorCreatorList = new ArrayList<>();
    }

    public AnimatorBuilder withAnimator(AnimatorCreator animatorCreator) {
        animatorCreatorList.add(animatorCreator);
        return this;
    }

    public AnimatorBuilder removeAfter(boolean removeAfter) {
        this.removeAfter = removeAfter;
        return this;
    }

    public AnimatorCreator buildSequentially() {
        playSequentially = true;
        return build();
    }

    public AnimatorCreator buildTogether() {
        playSequentially = false;
        return build();
    }

    private AnimatorCreator build() {
        // The list is passed without copying, so creators added after a build also show up in the
        // sets that the built creator makes later.
        return new AnimatorSetCreator(animatorCreatorList, removeAfter, playSequentially);
    }
}
