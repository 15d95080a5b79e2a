/*
 * Shows a unit's health and attack values as two text labels found in the inflated layout.
 */
package com.zalvolio.brawlclub.game.ui.unitInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.commons.view.BaseLLView;

public class UnitInfoView extends BaseLLView {

  private TextView healthText;
  private TextView attackText;

  public UnitInfoView(Context context) {
    super(context, true);
  }

  public UnitInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UnitInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int layout() {
    return R.layout.view_unit_info;
  }

  @Override
  protected void setUi(View root) {
    healthText = root.findViewById(R.id.hearth_info_text);
    attackText = root.findViewById(R.id.attack_info_text);
  }

  @Override
  protected void init() {

  }

  @Override
  protected void populate() {

  }

  @Override
  protected void setListeners() {

  }

  public void setHealthText(int health) {
    // Appending "" turns the int into text; passing the int directly would select the setText
    // overload that treats it as a string resource id.
    healthText.setText(health + "");
  }
  public void setAttackText(int attack) {
    attackText.setText(attack + "");
  }
}
