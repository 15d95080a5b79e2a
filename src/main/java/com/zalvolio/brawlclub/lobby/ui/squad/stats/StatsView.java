/*
 * Shows a unit's attack, health and move range as base values, plus optional signed changes from
 * an item. ButterKnife binds the nine text views in setUi. After that, updateView writes the base
 * numbers from one Stats object and the changes from a second one, and deactivateWords hides the
 * three labels.
 */
package com.zalvolio.brawlclub.lobby.ui.squad.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.commons.view.BaseFLView;

public class StatsView extends BaseFLView {

    @BindView(R.id.stat_attack_text)
    TextView attackText;
    @BindView(R.id.stat_attack_base)
    TextView attackBase;
    @BindView(R.id.stat_attack_delta)
    TextView attackDelta;
    @BindView(R.id.stat_health_text)
    TextView healthText;
    @BindView(R.id.stat_health_base)
    TextView healthBase;
    @BindView(R.id.stat_health_delta)
    TextView healthDelta;
    @BindView(R.id.stat_range_text)
    TextView rangeText;
    @BindView(R.id.stat_range_base)
    TextView rangeBase;
    @BindView(R.id.stat_range_delta)
    TextView rangeDelta;

    public StatsView(final Context context) {
        super(context);
        initialize();
    }

    public StatsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public StatsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    protected int layout() {
        return R.layout.stats_view;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setUi(View root) {
        // Binding fills every @BindView field from this view's inflated layout; updateView and
        // deactivateWords must not be called before it, or the fields are still null.
        ButterKnife.bind(this);
    }

    /**
     * unitStat is required, because its getters are called without a guard. itemStats may be null,
     * which blanks all three change fields instead of leaving earlier values on screen.
     */
    public void updateView(final Stats unitStat, final Stats itemStats) {
        attackBase.setText(String.valueOf(unitStat.getDamage()));
        healthBase.setText(String.valueOf(unitStat.getHealth()));
        rangeBase.setText(String.valueOf(unitStat.getMoveRange()));

        if (itemStats != null) {
            addDeltaStat(attackDelta, itemStats.getDamage());
            addDeltaStat(healthDelta, itemStats.getHealth());
            addDeltaStat(rangeDelta, itemStats.getMoveRange());
        } else {
            attackDelta.setText(null);
            healthDelta.setText(null);
            rangeDelta.setText(null);
        }
    }

    /**
     * Writes the sign and the absolute value, so -3 becomes "-3" in light red and 4 becomes "+4"
     * in light green; a zero change clears the text and leaves the previous colour untouched.
     */
    private void addDeltaStat(final TextView textView, final int statValue) {
        String modifier = "+";
        // White is only the default; for any non-zero value, one of the two branches below
        // replaces it.
        int color = getResources().getColor(android.R.color.white);

        // If negative, add - and set color red.
        if (statValue < 0) {
            modifier = "-";
            color = getResources().getColor(android.R.color.holo_red_light);
        }

        // If positive, keep + and set color green.
        if (statValue > 0) {
            color = getResources().getColor(android.R.color.holo_green_light);
        }

        // Only a non-zero change is shown.
        if (Math.abs(statValue) > 0) {
            textView.setText(modifier + Math.abs(statValue));
            textView.setTextColor(color);
        } else {
            textView.setText(null);
        }
    }

    public void deactivateWords() {
        attackText.setVisibility(GONE);
        healthText.setVisibility(GONE);
        rangeText.setVisibility(GONE);
    }
}
