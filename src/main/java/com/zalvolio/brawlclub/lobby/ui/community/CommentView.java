/*
 * Shows one comment's author, text, like count and relative publication time, and spins the like
 * icon when a rebind brings a new like count for the same comment. populate(Comment) stores the
 * comment and the animation flag, then the no-argument populate writes them into the bound views.
 * A tap on the like container reports this view and the held comment's id to the listener.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.community.Comment;
import com.zalvolio.brawlclub.model.date.DateUtils;
import com.zalvolio.commons.view.BaseFLView;

public class CommentView extends BaseFLView {

    @BindView(R.id.adapter_comment_author)
    TextView authorText;

    @BindView(R.id.adapter_comment_content)
    TextView contentText;
    @BindView(R.id.adapter_comment_likes_amount)
    TextView likesText;
    @BindView(R.id.adapter_comment_time_ago)
    TextView publicationDateText;
    @BindView(R.id.adapter_comment_likes_image)
    ImageView likesImage;

    private Comment comment;
    private boolean animateLike;

    private CommentClickListener listener;

    public CommentView(Context context, CommentClickListener listener) {
        super(context, false);
        this.listener = listener;
        initialize();
    }

    @Override
    protected int layout() {
        return R.layout.adapter_comment;
    }

    @Override
    protected void init() {
        // Fills the @BindView fields and wires the like-container click; populate writes into
        // these fields, so it needs them bound first.
        ButterKnife.bind(this);
    }

    /**
     * Compares the new like count with the count this view showed last for the same comment, so the
     * icon spins only when that comment's count changed, not when a recycled row shows another
     * comment. The first bind never animates because no comment is held yet.
     */
    public void populate(Comment comment) {
        // Reset on every bind so a flag left true by an earlier bind never replays the spin.
        // Example: comment X shown with 3 likes, then X rebound with 4 sets it true; X rebound
        // again with 4 leaves it false.
        this.animateLike = false;
        if (this.comment != null && this.comment.equals(comment) && this.comment.getLikes() != comment.getLikes()) {
            this.animateLike = true;
        }
        this.comment = comment;
        populate();
    }

    @Override
    protected void populate() {
        // With no comment held, the row keeps whatever texts it last showed.
        if (comment != null) {
            authorText.setText(comment.getAuthor());
            contentText.setText(comment.getContent());
            likesText.setText(String.valueOf(comment.getLikes()));
            publicationDateText.setText(DateUtils.getTimeAgo(comment.getPublication()));
            if (animateLike) {
                animateIcon(likesImage);
            }
        }
    }

    private void animateIcon(View view) {
        // One full turn over 1000 ms; the overshoot interpolator carries the rotation past 360
        // before it settles back.
        ObjectAnimator animIcon = ObjectAnimator.ofFloat(view, "rotation", 0, 360).setDuration(1000);
        animIcon.setInterpolator(new OvershootInterpolator());
        animIcon.start();
    }

    @OnClick(R.id.adapter_comment_likes_image_container)
    void onLikeButtonClick() {
        // Needs a prior populate, since the id comes from the held comment.
        listener.onCommentLikeButtonClick(this, comment.getId());
    }

    /**
     * Gets the tapped row as well as the comment id, so the receiver knows which view raised the
     * click.
     */
    public interface CommentClickListener {
        void onCommentLikeButtonClick(CommentView commentView, String commentId);
    }
}
