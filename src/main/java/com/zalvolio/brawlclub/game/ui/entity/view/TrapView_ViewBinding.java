/*
 * Connects TrapView's animation controller field to its view by id, and clears it again on unbind.
 */
package com.zalvolio.brawlclub.game.ui.entity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.animations.view.AnimationControllerView;
import com.zalvolio.brawlclub.R;

public class TrapView_ViewBinding<T extends TrapView> implements Unbinder {
  protected T target;

  @UiThread
  public TrapView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no view with that id and type exists in the source.
    target.animationControllerView = Utils.findRequiredViewAsType(source, R.id.trap_view_animation_controller, "field 'animationControllerView'", AnimationControllerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.animationControllerView = null;

    this.target = null;
  }
}
