/*
 * Shows one CommunityThread as a list row (author, title, like and comment counts, time since
 * publication) and reports taps on the row and on its like area to a ThreadClickListener. Callers
 * feed data through populate(CommunityThread), which compares the new thread with the one already
 * shown to decide whether the like or comment icon spins, then the no-argument populate writes the
 * text and runs those animations. The two animation flags are shared state between these two calls
 * and are only meaningful within one populate(CommunityThread) call.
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
import com.zalvolio.brawlclub.model.community.CommunityThread;
import com.zalvolio.brawlclub.model.date.DateUtils;
import com.zalvolio.commons.view.BaseFLView;

public class CommunityThreadView extends BaseFLView {

  @BindView(R.id.adapter_community_thread_author) TextView authorText;
  @BindView(R.id.adapter_community_thread_title) TextView titleText;
  @BindView(R.id.adapter_community_thread_likes_amount) TextView likesText;
  @BindView(R.id.adapter_community_thread_comments_amount) TextView commentsText;
  @BindView(R.id.adapter_community_thread_time_ago) TextView publicationDateText;

  @BindView(R.id.adapter_community_thread_likes_image) ImageView likesImage;
  @BindView(R.id.adapter_community_thread_comments_image) ImageView commentsImage;

  /**
   * Both click handlers call listener directly, so a non-null listener is required at
   * construction.
   */
  private ThreadClickListener listener;
  /**
   * The thread currently shown; it stays null until the first populate(CommunityThread), which is
   * why the no-argument populate returns early.
   */
  private CommunityThread communityThread;

  private boolean animateLike;
  private boolean animateComment;

  public CommunityThreadView(Context context, ThreadClickListener listener) {
    super(context, false);
    this.listener = listener;
    initialize();
  }

  @Override
  protected int layout() {
    return R.layout.adapter_community_thread;
  }

  @Override
  protected void init() {
    ButterKnife.bind(this);
  }

  @OnClick(R.id.root)
  void onThreadClick() {
    // Hands over the whole thread object, while the like handler below passes only its id.
    listener.onThreadClick(communityThread);
  }

  @OnClick(R.id.adapter_community_thread_likes_image_container)
  void onLikeButtonClick() {
    // Passing this row gives the listener a way back to it, for example to call
    // setLikeButtonClickable or populate on the same row.
    listener.onThreadLikeButtonClick(this, communityThread.getId());
  }

  /**
   * Both animation flags are reset on every call. They are set only when the same thread was
   * already shown and its count changed, so the first populate never animates, nor does a recycled
   * row that now shows another thread, and equal counts (3 likes to 3) do not animate.
   */
  public void populate(CommunityThread communityThread) {
    animateLike = false;
    animateComment = false;
    // Sameness is whatever CommunityThread.equals decides, and the counts are compared separately,
    // so if equals took likes into account the like animation could never fire. Example: the shown
    // thread has 3 likes and 5 comments, the new one 4 likes and 5 comments, so only animateLike
    // becomes true.
    if (this.communityThread != null && this.communityThread.equals(communityThread)) {
      if (this.communityThread.getLikes() != communityThread.getLikes()) {
        animateLike = true;
      }
      if (this.communityThread.getComments() != communityThread.getComments()) {
        animateComment = true;
      }
    }

    this.communityThread = communityThread;

    populate();
  }

  @Override
  protected void populate() {
    // Guards the case where no thread has been given yet.
    if (communityThread == null) return;
    authorText.setText(communityThread.getAuthor());
    titleText.setText(communityThread.getTitle());
    likesText.setText(String.valueOf(communityThread.getLikes()));
    commentsText.setText(String.valueOf(communityThread.getComments()));
    publicationDateText.setText(DateUtils.getTimeAgo(communityThread.getPublication()));

    // The animation starts after the new count is written, so the icon spins next to the updated
    // number.
    if (animateLike) {
      animateIcon(likesImage);
    }

    if (animateComment) {
      animateIcon(commentsImage);
    }
  }

  /**
   * Rotates the icon from 0 to 360 degrees over 1000 ms, and the OvershootInterpolator carries it
   * past 360 before it settles back, so it ends upright as it began.
   */
  private void animateIcon(View imageView) {
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(imageView, "rotation", 0, 360).setDuration(1000);
    animator.setInterpolator(new OvershootInterpolator());
    animator.start();
  }

  /**
   * The container has no bound field on this view, so it is looked up by id on each call.
   */
  public void setLikeButtonClickable(boolean clickable) {
    findViewById(R.id.adapter_community_thread_likes_image_container).setClickable(clickable);
  }

  public interface ThreadClickListener {
    void onThreadClick(CommunityThread thread);

    void onThreadLikeButtonClick(CommunityThreadView view, String threadId);
  }
}
