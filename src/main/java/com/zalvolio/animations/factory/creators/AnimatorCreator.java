/*
 * Builds an Animator that acts on the view passed in.
 */
package com.zalvolio.animations.factory.creators;

import android.animation.Animator;
import android.view.View;

public interface AnimatorCreator {
    Animator create(View view);
}
