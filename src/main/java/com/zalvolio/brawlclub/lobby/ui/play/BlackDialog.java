/*
 * Full-screen dialog with a transparent window. It fades its root view in over 500 ms when it is
 * built, and fades it out over 500 ms before it really dismisses. PlayFlowController shows it as
 * the backdrop for the whole matchmaking flow.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zalvolio.brawlclub.R;

public class BlackDialog extends Dialog {
    private View root;

    public BlackDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_black);
        // A touch outside the content does not close the dialog, so it stays up until the flow
        // dismisses it.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    private void init() {
        root = findViewById(R.id.root);
        ObjectAnimator.ofFloat(root, "alpha", 0f, 1f).setDuration(500).start();
    }

    @Override
    public void dismiss() {
        // The real dismissal happens only in onAnimationEnd, so the dialog stays showing during
        // the 500 ms fade from full opacity to none.
        ObjectAnimator animator = ObjectAnimator.ofFloat(root, "alpha", 1f, 0f).setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BlackDialog.super.dismiss();
            }
        });
        animator.start();
    }
}
