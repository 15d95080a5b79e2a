/*
 * Binds CommunityFragment's fields to its layout views and routes the clicks of two of those views
 * to fragment methods. The constructor does all the lookups, and unbind() reverses them in order.
 * Once unbound, the binding can't be used again.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

/**
 * Connects CommunityFragment's list, fab and sign-in button to its layout, and their clicks to
 * onFabClick and onSignInButton. The clicked views are kept so that unbind() can remove their
 * listeners.
 */
public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
  /**
   * Null after unbind(). That is how a second unbind() is detected.
   */
  protected T target;

  private View view2131230904;

  private View view2131230903;

  @UiThread
  public CommunityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type. The quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Kept only so unbind() can reach the view and clear its listener.
    view2131230904 = view;
    // ButterKnife's debouncing listener drops a click that comes before the previous one has been
    // handled, so a quick double tap calls onFabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    // signInButton is bound as a plain View with no cast, so any view type under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.signInButton, "field 'signInButton' and method 'onSignInButton'");
    target.signInButton = view;
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is a programming error and fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.fab = null;
    target.signInButton = null;

    // The listeners reference the fragment through target. Clearing them means the views no longer
    // lead back to it.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;

    this.target = null;
  }
}
