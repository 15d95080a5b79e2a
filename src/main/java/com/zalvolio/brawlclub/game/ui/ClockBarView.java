/*
 * A horizontal countdown bar. The view inflates its own layout, binds the inner bar_content view,
 * and animate(duration) moves that view's LinearLayout weight from 1 down to 0 at a constant rate.
 * Only one countdown runs at a time, because each call cancels the previous animator before
 * starting a new one.
 */
package com.zalvolio.brawlclub.game.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.brawlclub.R;

public class ClockBarView extends FrameLayout {

    /**
     * The running countdown, or null when none runs. The end listener clears it, and a cancel also
     * fires that listener.
     */
    private ValueAnimator lastValueAnimator;

    @BindView(R.id.bar_content) View barContent;

    public ClockBarView(Context context) {
        super(context);

        init();
    }

    public ClockBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ClockBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor funnels here, so barContent is bound however the view is created. It must
     * have run before animate or setBarPercent, which both read barContent.
     */
    private void init() {
        inflate(getContext(), R.layout.view_clock_bar, this);

        ButterKnife.bind(this);
    }

    public void animate(long duration) {
        if (lastValueAnimator != null) {
            lastValueAnimator.cancel();
            lastValueAnimator = null;
        }

        // Linear from 1 to 0: with a duration of 10000 ms, the weight is 0.5 after 5000 ms and 0
        // at the end.
        lastValueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(duration);
        lastValueAnimator.setInterpolator(new LinearInterpolator());

        lastValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float) animation.getAnimatedValue();

                setBarPercent(animatedValue);
            }
        });

        lastValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lastValueAnimator = null;
            }
        });

        lastValueAnimator.start();
    }

    public void setBarPercent(float percent) {
        setWeight(percent);
    }

    private void setWeight(float percent) {
        // The cast requires bar_content's parent in view_clock_bar to be a LinearLayout. Setting
        // the params again makes the view lay out anew with the changed weight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barContent.getLayoutParams();
        layoutParams.weight = percent;

        barContent.setLayoutParams(layoutParams);
    }
}
