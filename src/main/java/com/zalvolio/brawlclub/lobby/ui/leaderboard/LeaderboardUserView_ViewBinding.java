/*
 * Binds LeaderboardUserView's six TextView fields to views found by id inside a source view, and
 * unbind sets them back to null. The constructor is marked for the UI thread. unbind works only
 * once per instance, because it clears the stored target as its last step.
 */
package com.zalvolio.brawlclub.lobby.ui.leaderboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

public class LeaderboardUserView_ViewBinding<T extends LeaderboardUserView> implements Unbinder {
  protected T target;

  @UiThread
  public LeaderboardUserView_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view that is not a TextView, fails right away,
    // and the quoted field name appears in the error message.
    target.positionText = Utils.findRequiredViewAsType(source, R.id.leaderboard_position, "field 'positionText'", TextView.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.leaderboard_username, "field 'usernameText'", TextView.class);
    target.winsText = Utils.findRequiredViewAsType(source, R.id.leaderboard_wins, "field 'winsText'", TextView.class);
    target.tiesText = Utils.findRequiredViewAsType(source, R.id.leaderboard_ties, "field 'tiesText'", TextView.class);
    target.losesText = Utils.findRequiredViewAsType(source, R.id.leaderboard_loses, "field 'losesText'", TextView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.leaderboard_score, "field 'scoreText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call left target as null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.positionText = null;
    target.usernameText = null;
    target.winsText = null;
    target.tiesText = null;
    target.losesText = null;
    target.scoreText = null;

    // Dropping the target reference marks this binding as cleared and stops it from holding on to
    // the row view.
    this.target = null;
  }
}
