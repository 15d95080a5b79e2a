/*
 * Connects PlayFragment to its layout. The constructor fills the three count TextViews by id and
 * attaches click listeners that call the play, challenge and help handlers. unbind reverses all of
 * this, and it can run only once. The button views are kept in fields only so that unbind can
 * remove their listeners.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

public class PlayFragment_ViewBinding<T extends PlayFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the play button, so that unbind can remove its click listener.
   */
  private View view2131624222;

  /**
   * Holds the challenge button, so that unbind can remove its click listener.
   */
  private View view2131624224;

  /**
   * Holds the help button, so that unbind can remove its click listener.
   */
  private View view2131624225;

  @UiThread
  public PlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.wins = Utils.findRequiredViewAsType(source, R.id.user_wins_number, "field 'wins'", TextView.class);
    target.ties = Utils.findRequiredViewAsType(source, R.id.user_ties_number, "field 'ties'", TextView.class);
    target.loses = Utils.findRequiredViewAsType(source, R.id.user_loses_number, "field 'loses'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_button, "method 'onPlayButtonClick'");
    view2131624222 = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap does not start the play flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.challenge_friend_button, "method 'onChallengeButtonClick'");
    view2131624224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChallengeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelpButtonClick'");
    view2131624225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wins = null;
    target.ties = null;
    target.loses = null;

    // Each listener is removed before its reference is dropped, so a later click on these buttons
    // no longer calls into the unbound fragment.
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
    view2131624224.setOnClickListener(null);
    view2131624224 = null;
    view2131624225.setOnClickListener(null);
    view2131624225 = null;

    this.target = null;
  }
}
