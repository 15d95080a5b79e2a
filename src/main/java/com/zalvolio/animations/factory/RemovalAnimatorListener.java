/*
 * Detaches a view from its parent when an animation ends, deferring the removal by posting it to
 * the view's message queue.
 */
package com.zalvolio.animations.factory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class RemovalAnimatorListener extends AnimatorListenerAdapter {

    private View view;

    public RemovalAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the parent is a ViewGroup or null; any other ViewParent type
                // would throw here.
                ViewGroup container = (ViewGroup) view.getParent();
                // The view may have left its parent before this runs.
                if (container != null) {
                    container.removeView(view);
                }
            }
        });
    }
}
