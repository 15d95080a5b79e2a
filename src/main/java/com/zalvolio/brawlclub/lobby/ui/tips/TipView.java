/*
 * Cycles through tips from a shared repository, showing each tip's text and animated GIF for that
 * tip's own duration. init turns the loop on and schedules the first tip with no delay. Each run
 * shows a tip and posts the next run on the view's message queue, and stopShowingTips ends the
 * cycle.
 */
package com.zalvolio.brawlclub.lobby.ui.tips;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.Tip;
import com.zalvolio.brawlclub.repository.TipsRepo;
import com.zalvolio.commons.view.BaseFLView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TipView extends BaseFLView {

    @BindView(R.id.tip_image)
    protected GifImageView tipImage;

    @BindView(R.id.tip_text)
    protected TextView tipText;

    private boolean keepShowing;

    private Handler showTipHandler;

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, boolean initialize) {
        super(context, initialize);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setUi(View root) {
        ButterKnife.bind(this);
    }

    @Override
    protected int layout() {
        return R.layout.tips;
    }

    @Override
    protected void init() {
        this.keepShowing = true;
        // Even a delay of 0 goes through postDelayed, so the first tip is posted to run later
        // rather than shown inside init.
        showNextTip(0);
    }

    /**
     * Only clears the flag; a run that is already posted still fires, but it does nothing and
     * schedules no further run.
     */
    public void stopShowingTips() {
        keepShowing = false;
    }

    public void changeTipColor(@ColorInt int color) {
        tipText.setTextColor(color);
    }

    private void showNextTip(int delay) {
        if (keepShowing) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because stopShowingTips may have been called while this run
                    // was waiting. When the repository has no tips, the loop checks again every
                    // 1000 ms.
                    if (keepShowing) {
                        int newDelay = 1000;
                        if (TipsRepo.getInstance().hasTips()) {
                            Tip tip = TipsRepo.getInstance().getTip();

                            tipText.setText(getString(tip.getDescResId()));
                            tipImage.setImageResource(tip.getGifResId());
                            ((GifDrawable) tipImage.getDrawable()).setSpeed(0.7f);
                            newDelay = tip.getDuration();
                        }

                        showNextTip(newDelay);
                    }
                }
            }, delay);
        }
    }

    private String getString(@StringRes int stringRes) {
        return getResources().getString(stringRes);
    }
}
