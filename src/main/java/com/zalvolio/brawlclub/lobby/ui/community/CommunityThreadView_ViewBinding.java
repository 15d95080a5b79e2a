/*
 * Connects CommunityThreadView to its layout: seven text and image fields are filled from source,
 * and clicks on the root view and the likes container are routed to onThreadClick and
 * onLikeButtonClick. Neither clickable view becomes a field on the target; the binding keeps them
 * itself so unbind can detach their listeners. unbind may run only once, since it clears the
 * target it checks for.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

public class CommunityThreadView_ViewBinding<T extends CommunityThreadView> implements Unbinder {
  protected T target;

  /**
   * The root view, kept only to remove its click listener in unbind.
   */
  private View view2131624077;

  /**
   * The likes container, kept only to remove its click listener in unbind.
   */
  private View view2131624084;

  @UiThread
  public CommunityThreadView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.authorText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_author, "field 'authorText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_title, "field 'titleText'", TextView.class);
    target.likesText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_likes_amount, "field 'likesText'", TextView.class);
    target.commentsText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_comments_amount, "field 'commentsText'", TextView.class);
    target.publicationDateText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_time_ago, "field 'publicationDateText'", TextView.class);
    target.likesImage = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_likes_image, "field 'likesImage'", ImageView.class);
    target.commentsImage = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_comments_image, "field 'commentsImage'", ImageView.class);
    // findRequiredView throws if source has no view with this id; the quoted text names the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.root, "method 'onThreadClick'");
    view2131624077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThreadClick();
      }
    });
    // CommunityThreadView.setLikeButtonClickable toggles this same view, and once clickable is
    // false, touches on it no longer reach this listener.
    view = Utils.findRequiredView(source, R.id.adapter_community_thread_likes_image_container, "method 'onLikeButtonClick'");
    view2131624084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authorText = null;
    target.titleText = null;
    target.likesText = null;
    target.commentsText = null;
    target.publicationDateText = null;
    target.likesImage = null;
    target.commentsImage = null;

    // Listeners are removed before the references are dropped, since nothing else in the binding
    // can reach these views afterwards.
    view2131624077.setOnClickListener(null);
    view2131624077 = null;
    view2131624084.setOnClickListener(null);
    view2131624084 = null;

    this.target = null;
  }
}
