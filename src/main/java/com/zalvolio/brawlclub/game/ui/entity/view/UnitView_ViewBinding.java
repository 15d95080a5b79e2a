/*
 * Binds four animation views from an inflated layout onto a UnitView's fields and clears them
 * again. The constructor looks each view up by id in source and fails if a view is missing or has
 * the wrong type. unbind nulls the same four fields and then drops the target reference.
 */
package com.zalvolio.brawlclub.game.ui.entity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.animations.view.AnimationControllerView;
import com.zalvolio.animations.view.AnimationView;
import com.zalvolio.brawlclub.R;

public class UnitView_ViewBinding<T extends UnitView> implements Unbinder {
  protected T target;

  @UiThread
  public UnitView_ViewBinding(T target, View source) {
    this.target = target;

    target.poisonAnimationControllerView = Utils.findRequiredViewAsType(source, R.id.unit_poison_animation_controller, "field 'poisonAnimationControllerView'", AnimationControllerView.class);
    target.freezeAnimationControllerView = Utils.findRequiredViewAsType(source, R.id.unit_freeze_animation_controller, "field 'freezeAnimationControllerView'", AnimationControllerView.class);
    target.freezeActivateAnimationView = Utils.findRequiredViewAsType(source, R.id.freeze_activate_animation, "field 'freezeActivateAnimationView'", AnimationView.class);
    target.spikesActivateAnimationView = Utils.findRequiredViewAsType(source, R.id.spikes_activate_animation, "field 'spikesActivateAnimationView'", AnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end of this method, a second unbind call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.poisonAnimationControllerView = null;
    target.freezeAnimationControllerView = null;
    target.freezeActivateAnimationView = null;
    target.spikesActivateAnimationView = null;

    this.target = null;
  }
}
