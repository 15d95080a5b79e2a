/*
 * Binds LeaderboardFragment's list to its layout. The constructor sets the field, unbind() clears
 * it, and binding only once is allowed.
 */
package com.zalvolio.brawlclub.lobby.ui.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

/**
 * Connects LeaderboardFragment's list field to the RecyclerView in its layout.
 */
public class LeaderboardFragment_ViewBinding<T extends LeaderboardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LeaderboardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no RecyclerView under this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
