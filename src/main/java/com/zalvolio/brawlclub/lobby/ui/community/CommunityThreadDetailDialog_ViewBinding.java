/*
 * Connects a CommunityThreadDetailDialog to the views in its layout, filling ten of its view
 * fields and routing clicks on the fab, the likes container and the close container to its handler
 * methods. The constructor looks up each view in source by id and keeps the three clickable views
 * in private fields, so that unbind can later detach their listeners. unbind reverses all of this
 * and may run only once, because it clears the target it checks for.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

/**
 * T lets the binding also serve a subclass of the dialog, and the protected target field is
 * visible to a binding written for that subclass.
 */
public class CommunityThreadDetailDialog_ViewBinding<T extends CommunityThreadDetailDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the fab view itself, not only its id, so unbind can still reach it to remove the
   * listener.
   */
  private View view2131624134;

  private View view2131624085;

  private View view2131624152;

  @UiThread
  public CommunityThreadDetailDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with that id or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // The fab is looked up once and used twice: it is cast into the field and also given the click
    // listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131624134 = view;
    // The listener calls the final constructor parameter target, not this.target, so it does not
    // depend on the field that unbind later clears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    target.authorText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_author, "field 'authorText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_title, "field 'titleText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_content, "field 'contentText'", TextView.class);
    target.likesText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_likes_amount, "field 'likesText'", TextView.class);
    target.commentsText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_comments_amount, "field 'commentsText'", TextView.class);
    target.publicationDateText = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_time_ago, "field 'publicationDateText'", TextView.class);
    target.likesImage = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_likes_image, "field 'likesImage'", ImageView.class);
    // The likes container gets no field on the target, so view2131624085 is the only reference the
    // binding keeps to it.
    view = Utils.findRequiredView(source, R.id.adapter_community_thread_likes_image_container, "method 'onLikeButtonClick'");
    view2131624085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeButtonClick();
      }
    });
    target.commentsImage = Utils.findRequiredViewAsType(source, R.id.adapter_community_thread_comments_image, "field 'commentsImage'", ImageView.class);
    // close_button_container only triggers a method, and no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.close_button_container, "method 'onCloseButtonClick'");
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.fab = null;
    target.authorText = null;
    target.titleText = null;
    target.contentText = null;
    target.likesText = null;
    target.commentsText = null;
    target.publicationDateText = null;
    target.likesImage = null;
    target.commentsImage = null;

    // Listeners are detached before the references are dropped, because after that the binding has
    // no way left to reach these views.
    view2131624134.setOnClickListener(null);
    view2131624134 = null;
    view2131624085.setOnClickListener(null);
    view2131624085 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;

    // Clearing target last marks the binding as spent, which the null check at the top relies on.
    this.target = null;
  }
}
