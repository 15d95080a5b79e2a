/*
 * Shows a full-screen waiting dialog with a title and tips, scaling and fading its root view in
 * when built and out when dismissed. The constructor inflates and binds the layout before init()
 * runs, because init() reads the bound views. The listener hears of a user cancel (button or back
 * press) at once, of the end of the exit animation through onDismiss, and of window detachment
 * through onDestroy. Tips are stopped on cancel and again on detach.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.tips.TipView;

public class WaitingDialog extends Dialog {

    /**
     * Callbacks to the dialog's owner; each is called on the dialog's own events, with no return
     * value and no way to veto them.
     */
    public interface Listener {
        void onCancelButtonClick();

        void onDismiss();

        void onDestroy();
    }

    @BindView(R.id.waiting_dialog_title) TextView titleView;
    @BindView(R.id.root) View root;
    @BindView(R.id.tip) TipView tipView;

    private Listener listener;
    private String title;

    /**
     * Uses the R.string.waiting text as the title.
     */
    public WaitingDialog(Context context, Listener listener) {
        this(context, context.getString(R.string.waiting), listener);
    }

    public WaitingDialog(Context context, String title, Listener listener) {
        // The fullscreen theme plus the transparent window background leave only the inflated
        // layout visible over the screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(com.zalvolio.brawlclub.R.layout.dialog_waiting);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding must come before init(), which reads titleView, root and tipView and would fail
        // on unbound fields.
        ButterKnife.bind(WaitingDialog.this);
        this.listener = listener;
        this.title = title;

        init();
    }

    private void init() {
        titleView.setText(title);
        // Tips are drawn in white, to stand out against the dark theme.
        tipView.changeTipColor(getContext().getResources().getColor(android.R.color.white));
        // 0.5 -> 1
        final ObjectAnimator scalexAnimator = ObjectAnimator.ofFloat(root, "scaleX", 0.5f, 1.0f).setDuration(500);
        final ObjectAnimator scaleyAnimator = ObjectAnimator.ofFloat(root, "scaleY", 0.5f, 1.0f).setDuration(500);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(root, "alpha", 0.0f, 1.0f).setDuration(500);
        // The three animators share one 500 ms run in parallel, so the root grows from half size
        // to full while it fades in from transparent.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scalexAnimator, scaleyAnimator, alphaAnimator);
        animatorSet.start();

        // A back press cancels the dialog and runs the same steps as the cancel button; cancel()
        // has dismissed it already.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Tips stop before the owner is told, matching the order in the button handler.
                tipView.stopShowingTips();
                listener.onCancelButtonClick();
            }
        });
    }

    /**
     * Every dismissal, including the one that cancel() makes, runs through this animation: after a
     * 50 ms delay the root shrinks to half size and fades out over 500 ms. Only when the animation
     * ends is the window really dismissed and onDismiss called, so the owner hears of it about 550
     * ms after the call.
     */
    @Override
    public void dismiss() {
        // 1 -> 0.5
        final ObjectAnimator scalexAnimator = ObjectAnimator.ofFloat(root, "scaleX", 1.0f, 0.5f).setDuration(500);
        final ObjectAnimator scaleyAnimator = ObjectAnimator.ofFloat(root, "scaleY", 1.0f, 0.5f).setDuration(500);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(root, "alpha", 1.0f, 0.0f).setDuration(500);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scalexAnimator, scaleyAnimator, alphaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calls Dialog's own dismiss; calling dismiss() here would re-enter this override
                // and start the exit animation again.
                WaitingDialog.super.dismiss();
                listener.onDismiss();
            }
        });
        animatorSet.setStartDelay(50);
        animatorSet.start();
    }

    @OnClick(R.id.cancel_button)
    void onCancelButtonClick() {
        dismiss();
        tipView.stopShowingTips();
        // The owner hears of the cancel at once, while the exit animation is still running;
        // onDismiss follows when it ends.
        listener.onCancelButtonClick();
    }

    @Override
    public void onDetachedFromWindow() {
        // Runs once the window is gone, after the animated dismissal, and tells the owner first,
        // then stops the tips a second time in case no cancel path did.
        listener.onDestroy();
        tipView.stopShowingTips();
        super.onDetachedFromWindow();
    }
}
