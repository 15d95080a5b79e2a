/*
 * Binds StatsView's nine text fields to child views found by id in a source view, and clears them
 * again on unbind. The constructor does every lookup at once. unbind may be called only once,
 * after which the binding holds no target.
 */
package com.zalvolio.brawlclub.lobby.ui.squad.stats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

public class StatsView_ViewBinding<T extends StatsView> implements Unbinder {
  protected T target;

  @UiThread
  public StatsView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if no view has the id, or it is not a TextView, the call throws,
    // and the quoted field name appears in that error.
    target.attackText = Utils.findRequiredViewAsType(source, R.id.stat_attack_text, "field 'attackText'", TextView.class);
    target.attackBase = Utils.findRequiredViewAsType(source, R.id.stat_attack_base, "field 'attackBase'", TextView.class);
    target.attackDelta = Utils.findRequiredViewAsType(source, R.id.stat_attack_delta, "field 'attackDelta'", TextView.class);
    target.healthText = Utils.findRequiredViewAsType(source, R.id.stat_health_text, "field 'healthText'", TextView.class);
    target.healthBase = Utils.findRequiredViewAsType(source, R.id.stat_health_base, "field 'healthBase'", TextView.class);
    target.healthDelta = Utils.findRequiredViewAsType(source, R.id.stat_health_delta, "field 'healthDelta'", TextView.class);
    target.rangeText = Utils.findRequiredViewAsType(source, R.id.stat_range_text, "field 'rangeText'", TextView.class);
    target.rangeBase = Utils.findRequiredViewAsType(source, R.id.stat_range_base, "field 'rangeBase'", TextView.class);
    target.rangeDelta = Utils.findRequiredViewAsType(source, R.id.stat_range_delta, "field 'rangeDelta'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attackText = null;
    target.attackBase = null;
    target.attackDelta = null;
    target.healthText = null;
    target.healthBase = null;
    target.healthDelta = null;
    target.rangeText = null;
    target.rangeBase = null;
    target.rangeDelta = null;

    // Dropping the target reference marks the binding as cleared and stops it from holding on to
    // the view.
    this.target = null;
  }
}
