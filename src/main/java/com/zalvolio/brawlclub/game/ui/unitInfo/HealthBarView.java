/*
 * Health bar whose fill view shrinks in proportion to current health, with a "current/max" label.
 * init reads the full bar width from a dimension resource. updateHealthBar clamps negative health
 * to zero, sets the text, and turns the health ratio into a new fill width.
 */
package com.zalvolio.brawlclub.game.ui.unitInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.commons.view.BaseFLView;

public class HealthBarView extends BaseFLView {
  public static final String TAG = "HealthBarView";

  private View healthbar;
  private TextView healthbarText;

  private int normalWidth;

  public HealthBarView(Context context) {
    super(context, true);
  }

  public HealthBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HealthBarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int layout() {
    return R.layout.view_healthbar;
  }

  @Override
  protected void setUi(View root) {
    healthbar = root.findViewById(R.id.healthbar);
    healthbarText = root.findViewById(R.id.healthbar_text);
  }

  @Override
  protected void init() {
    normalWidth = (int)getContext().getResources().getDimension(R.dimen.healthbar_width);
  }

  @Override
  protected void populate() {

  }

  @Override
  protected void setListeners() {

  }

  public void updateHealthBar(int currentHealth, int maxHealth) {
    // Negative health shows as 0 and yields an empty bar rather than a rejected ratio.
    if(currentHealth < 0) {
      currentHealth = 0;
    }
    // For example, 30 of 120 gives 0.25. Health above max gives a ratio over 1, which
    // setBarPercentage rejects, so the text updates but the width stays as it was.
    float percentage = (currentHealth * 1.0f)/maxHealth;
    healthbarText.setText(currentHealth + "/" + maxHealth);
    setBarPercentage(percentage);
  }

  private void setBarPercentage(float percentage) {
    if(percentage < 0 || percentage > 1) {
      Log.e(TAG, "invalid percentage");
      return;
    }

    // With a normal width of 200px and a ratio of 0.25 this is 50px.
    int newWidth = (int)(normalWidth*percentage);
    ViewGroup.LayoutParams params = healthbar.getLayoutParams();
    params.width = newWidth;
    // The params object is changed in place rather than passed back through setLayoutParams, so
    // requestLayout is what makes the new width take effect.
    healthbar.requestLayout();
  }
}
