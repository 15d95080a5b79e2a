/*
 * Connects a CommentView to its layout: the constructor looks up each required child by id, stores
 * it in the view's package-visible fields and sends clicks on the like container to
 * onLikeButtonClick through a debouncing listener. unbind undoes this once by clearing the fields
 * and the click listener, and a second call throws because target is already null.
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

public class CommentView_ViewBinding<T extends CommentView> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can remove the click listener from the same container view it was set on.
     */
    private View view2131624075;

    @UiThread
    public CommentView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the
        // source or the view has a different type.
        target.authorText = Utils.findRequiredViewAsType(source, R.id.adapter_comment_author, "field 'authorText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.adapter_comment_content, "field 'contentText'", TextView.class);
        target.likesText = Utils.findRequiredViewAsType(source, R.id.adapter_comment_likes_amount, "field 'likesText'", TextView.class);
        target.publicationDateText = Utils.findRequiredViewAsType(source, R.id.adapter_comment_time_ago, "field 'publicationDateText'", TextView.class);
        target.likesImage = Utils.findRequiredViewAsType(source, R.id.adapter_comment_likes_image, "field 'likesImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.adapter_comment_likes_image_container, "method 'onLikeButtonClick'");
        view2131624075 = view;
        // The debouncing listener collapses rapid repeat taps, so one burst of taps calls
        // onLikeButtonClick once.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.authorText = null;
        target.contentText = null;
        target.likesText = null;
        target.publicationDateText = null;
        target.likesImage = null;

        view2131624075.setOnClickListener(null);
        view2131624075 = null;

        this.target = null;
    }
}
