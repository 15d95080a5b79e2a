/*
 * Full-screen detail of one community thread: a header with title, author, content, like and
 * comment counts, then a live list of its comments, with actions to like the thread, like
 * comments, add a comment and close. The constructor binds the views, then init sets up the repos,
 * comment adapter, a once-a-minute refresh and like tracking, and populate draws the passed thread
 * and subscribes to its comments and to later versions of the thread. populateCommunityThread
 * compares each new version with the one held to decide which icons spin. Dismissing ends the repo
 * tracking and the refresh loop.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.community.Comment;
import com.zalvolio.brawlclub.model.community.CommunityThread;
import com.zalvolio.brawlclub.model.date.DateUtils;
import com.zalvolio.brawlclub.repository.CommunityRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.commons.listener.ChildTracker;
import com.zalvolio.commons.util.HideFabOnScrollListener;

import java.util.HashSet;

public class CommunityThreadDetailDialog extends Dialog {

    @BindView(R.id.adapter_community_thread_title)
    TextView titleText;
    @BindView(R.id.adapter_community_thread_author)
    TextView authorText;
    @BindView(R.id.adapter_community_thread_content)
    TextView contentText;
    @BindView(R.id.adapter_community_thread_likes_amount)
    TextView likesText;
    @BindView(R.id.adapter_community_thread_comments_amount)
    TextView commentsText;
    @BindView(R.id.adapter_community_thread_time_ago)
    TextView publicationDateText;

    @BindView(R.id.adapter_community_thread_likes_image)
    ImageView likesImage;
    @BindView(R.id.adapter_community_thread_comments_image)
    ImageView commentsImage;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    private static final int MIN_TITLE_LENGTH = 5;
    private static final int MIN_CONTENT_LENGTH = 0;

    private CommentAdapter adapter;
    private LinearLayoutManager layoutManager;

    private CommunityRepo communityRepo;
    private UserRepo userRepo;

    private String username;

    private CommunityThread communityThread;
    /**
     * Liked ids from trackAllLikes; this one set is checked for the thread's id and for comment
     * ids alike, and it is empty until the first report.
     */
    private HashSet<String> likes = new HashSet<>();
    private boolean updatingComments = true;
    private Handler handler = new Handler();

    public CommunityThreadDetailDialog(Context context, String username, CommunityThread communityThread) {
        // With the fullscreen theme and the transparent window background set next, the layout
        // itself draws every visible background.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_community_thread_detail);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding follows setContentView because the views are looked up in the content just set.
        ButterKnife.bind(this);
        // Set before init and populate, which both read its id.
        this.communityThread = communityThread;
        this.username = username;
        init();
        populate();
    }

    private void init() {
        userRepo = new UserRepo();
        communityRepo = new CommunityRepo();

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new HideFabOnScrollListener(fab));

        adapter = new CommentAdapter(getContext(), new CommentView.CommentClickListener() {
            @Override
            public void onCommentLikeButtonClick(CommentView commentView, String commentId) {
                // A known id gets a toast and no request. Success is ignored because the comment
                // tracker's change report redraws the row's count.
                if (likes.contains(commentId)) {
                    Toast.makeText(getContext(), "Already liked", Toast.LENGTH_SHORT).show();
                } else {
                    // A comment is addressed by its thread's id together with its own id.
                    communityRepo.likeComment(communityThread.getId(), commentId, new RepoCallback<Comment>() {
                        @Override
                        public void onSuccess(Comment content) {
                            //empty
                        }

                        @Override
                        public void onError(String message) {
                            Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        updateComments();
        // Runs on any dismissal, whether from the close button or from a cancel. It stops the repo
        // tracking and clears the flag, so the next refresh run neither redraws nor reschedules.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                communityRepo.destroy();
                userRepo.destroy();
                updatingComments = false;
            }
        });

        communityRepo.trackAllLikes(new RepoCallback<HashSet<String>>() {
            @Override
            public void onSuccess(HashSet<String> likes) {
                // Clearing before adding drops ids that are no longer reported; on error the last
                // known set stays.
                CommunityThreadDetailDialog.this.likes.clear();
                CommunityThreadDetailDialog.this.likes.addAll(likes);
            }

            @Override
            public void onError(String message) {
                //empty
            }
        });
    }

    @OnClick(R.id.fab)
    void onFabClick() {
        new NewCommentDialog(getContext(), username, new NewCommentDialog.Listener() {
            @Override
            public void onCommentAvailable(Comment comment) {
                // The new comment is written under this thread. It shows in the list through the
                // comments tracker's add callback, and the header count updates through the
                // single-thread tracker.
                communityRepo.comment(communityThread.getId(), comment, new RepoCallback<CommunityThread>() {
                    @Override
                    public void onSuccess(CommunityThread content) {
                        //empty
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).show();
    }

    @OnClick(R.id.adapter_community_thread_likes_image_container)
    void onLikeButtonClick() {
        // Uses the held thread, which the single-thread tracker keeps replacing with the latest
        // version.
        if (likes.contains(communityThread.getId())) {
            Toast.makeText(getContext(), "Already liked", Toast.LENGTH_SHORT).show();
        } else {
            communityRepo.likeThread(communityThread.getId(), new RepoCallback<CommunityThread>() {
                @Override
                public void onSuccess(CommunityThread content) {
                    //empty
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.close_button_container)
    void onCloseButtonClick() {
        dismiss();
    }

    private void populate() {
        // This first call passes the held thread itself, so every count matches and nothing spins;
        // for example, likes 7 against 7.
        populateCommunityThread(communityThread);
        communityRepo.trackAllComments(communityThread.getId(), new ChildTracker<Comment>() {
            @Override
            public void onChildAdded(Comment child) {
                // Comments go to the bottom in the order they are reported, while the fragment
                // puts threads on top.
                adapter.appendBottom(child);
            }

            @Override
            public void onChildChanged(Comment child) {
                adapter.replace(child);
            }

            @Override
            public void onChildRemoved(Comment child) {
                adapter.remove(child);
            }
        });
        // Each reported version goes through populateCommunityThread. For example, with 7 likes
        // held and 8 arriving, the like icon spins; if the comment count is unchanged, that icon
        // stays still.
        communityRepo.trackSingleCommunityThread(communityThread.getId(), new RepoCallback<CommunityThread>() {
            @Override
            public void onSuccess(CommunityThread communityThread) {
                populateCommunityThread(communityThread);
            }

            @Override
            public void onError(String message) {
                //empty
            }
        });
    }

    private void populateCommunityThread(CommunityThread communityThread) {
        boolean animateLike = false;
        boolean animateComment = false;
        // A null held thread means nothing to compare against, so neither icon spins.
        if (this.communityThread != null) {
            if (this.communityThread.getLikes() != communityThread.getLikes()) {
                animateLike = true;
            }
            if (this.communityThread.getComments() != communityThread.getComments()) {
                animateComment = true;
            }
        }
        // Stored before drawing so the next version is compared with this one.
        this.communityThread = communityThread;
        authorText.setText(communityThread.getAuthor());
        titleText.setText(communityThread.getTitle());
        contentText.setText(communityThread.getContent());
        likesText.setText(String.valueOf(communityThread.getLikes()));
        commentsText.setText(String.valueOf(communityThread.getComments()));
        publicationDateText.setText(DateUtils.getTimeAgo(communityThread.getPublication()));
        if (animateLike) {
            animateIcon(likesImage);
        }
        if (animateComment) {
            animateIcon(commentsImage);
        }
    }

    private void animateIcon(View view) {
        ObjectAnimator animIcon = ObjectAnimator.ofFloat(view, "rotation", 0, 360).setDuration(1000);
        animIcon.setInterpolator(new OvershootInterpolator());
        animIcon.start();
    }

    private void updateComments() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (updatingComments) {
                    // Redraws the header from the held thread itself, so no icon spins and only
                    // the text fields are rewritten, including the time-ago line; updateAll then
                    // refreshes the comment rows.
                    populateCommunityThread(communityThread);
                    adapter.updateAll();
                    updateComments();
                }
            }
        }, 60000);
    }
}
