/*
 * A horizontal row that shows one stat as an icon, a base number and a signed, colour-coded
 * change. setUi caches the three child views of the stats_row layout, and init sets the row's
 * size, padding and alignment. Callers then fill the row through the setters, which all need setUi
 * to have run first.
 */
package com.zalvolio.brawlclub.lobby.ui.squad.stats;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.commons.util.DimenUtils;
import com.zalvolio.commons.view.BaseLLView;

public class StatsRow extends BaseLLView {

    private ImageView statImage;
    private TextView statBase;
    private TextView statDelta;

    public StatsRow(final Context context) {
        super(context);
        initialize();
    }

    public StatsRow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public StatsRow(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    protected int layout() {
        return R.layout.stats_row;
    }

    @Override
    protected void setUi(View root) {
        super.setUi(root);
        // These three lookups must succeed before any setter runs, because each setter uses one of
        // these fields without a null check.
        statImage = root.findViewById(R.id.stat_image);
        statBase = root.findViewById(R.id.stat_base);
        statDelta = root.findViewById(R.id.stat_delta);
    }

    @Override
    protected void init() {
        super.init();
        // The row fills its parent's width and is only as tall as its content.
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Two density-independent pixels of padding on every side, converted to pixels for the
        // current screen.
        final int padding = DimenUtils.convertDpToPixel(2.0f, getContext());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    public void setStatImage(@DrawableRes final int statDrawable) {
        statImage.setImageResource(statDrawable);
    }

    /**
     * Removes the base number from the layout entirely; setBaseValue does not make it visible
     * again.
     */
    public void hideBaseStat() {
        statBase.setVisibility(GONE);
    }

    public void setBaseValue(final int value) {
        statBase.setText(String.valueOf(value));
    }

    public void setDeltaValue(final int deltaValue) {
        final String textToSet;
        @ColorRes final int colorToSetRes;

        // Zero counts as non-negative, so it also gets a plus sign: 5 shows "+5" in the better
        // colour, 0 shows "+0" in the neutral colour, and -2 shows "-2" in the worse colour, with
        // the minus coming from String.valueOf.
        if (deltaValue >= 0) {
            textToSet = "+" + String.valueOf(deltaValue);
            if (deltaValue > 0) {
                colorToSetRes = R.color.better_stats;
            } else {
                colorToSetRes = R.color.same_stats;
            }
        } else {
            textToSet = String.valueOf(deltaValue);
            colorToSetRes = R.color.worse_stats;
        }

        statDelta.setText(textToSet);
        statDelta.setTextColor(ContextCompat.getColor(getContext(), colorToSetRes));
    }
}
