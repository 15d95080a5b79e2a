/*
 * Construction binds ClockBarView.barContent to the view with id bar_content and fails if that id
 * is absent. unbind clears the field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.zalvolio.brawlclub.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

public class ClockBarView_ViewBinding<T extends ClockBarView> implements Unbinder {
  protected T target;

  @UiThread
  public ClockBarView_ViewBinding(T target, View source) {
    this.target = target;

    target.barContent = Utils.findRequiredView(source, R.id.bar_content, "field 'barContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barContent = null;

    this.target = null;
  }
}
