/*
 * Connects NewCommentDialog to its layout by filling contentText and routing submit button clicks
 * to onSubmitButtonClick. The submit view is kept in a private field so unbind can detach its
 * listener, and unbind may run only once because it clears the target it checks for.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

public class NewCommentDialog_ViewBinding<T extends NewCommentDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the submit button so unbind can still reach it to remove the listener.
   */
  private View view2131624161;

  @UiThread
  public NewCommentDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentText = Utils.findRequiredViewAsType(source, R.id.dialog_new_thread_content, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_new_thread_submit_button, "method 'onSubmitButtonClick'");
    view2131624161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentText = null;

    // The listener is removed before the reference is dropped, since afterwards the binding cannot
    // reach the button.
    view2131624161.setOnClickListener(null);
    view2131624161 = null;

    this.target = null;
  }
}
