/*
 * Reads and writes the community section of the Firebase Realtime Database: threads and comments
 * under a node path built from a string resource, and per-player likes under community/likes keyed
 * by LocalPlayer.id. The track methods register listeners through a FirebaseTracker, and destroy
 * passes on to the tracker's destroy. Each listener turns a snapshot into a model object and
 * copies the snapshot key into its id. Like and comment counts change inside transactions that
 * call the model's like or comment method, and once a transaction completes without error the like
 * key or the comment body is written separately. The performingLike flag lets one like request run
 * at a time per repo.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.community.Comment;
import com.zalvolio.brawlclub.model.community.CommunityThread;
import com.zalvolio.brawlclub.repository.util.Destroyable;
import com.zalvolio.brawlclub.repository.util.FirebaseTracker;
import com.zalvolio.commons.listener.ChildTracker;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.HashSet;

public class CommunityRepo implements Destroyable {
    /**
     * Static, so it is resolved once when the class loads and BrawlClubApp's context must already
     * be available; the trailing slash lets callers append threads/ or comments/ directly.
     */
    private static String COMMUNITY_NODE = "community/" + BrawlClubApp.getContext().getString(R.string.communityNode) + "/";

    private FirebaseTracker tracker;
    /**
     * True while a like transaction is in flight; likeThread and likeComment share it, so a
     * comment like is ignored while a thread like is pending.
     */
    private boolean performingLike;

    public CommunityRepo() {
        tracker = new FirebaseTracker();
    }


    public void trackSingleCommunityThread(String key, final RepoCallback<CommunityThread> repoCallback) {
        tracker.addTracker(BrawlClubApp.baseRef.child(COMMUNITY_NODE + "threads/" + key),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing thread produces no callback at all, not an error, so the
                        // caller hears nothing until the node exists.
                        if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                            CommunityThread communityThread = dataSnapshot.getValue(CommunityThread.class);
                            // Copies the database key into the model so callers can later pass it
                            // back as the key for likes and comments.
                            communityThread.setId(dataSnapshot.getKey());
                            repoCallback.onSuccess(communityThread);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        repoCallback.onError(databaseError.getMessage());
                    }
                });
    }

    public void trackAllCommunityThreads(final ChildTracker<CommunityThread> childTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child(COMMUNITY_NODE + "threads"), new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                    CommunityThread communityThread = dataSnapshot.getValue(CommunityThread.class);
                    communityThread.setId(dataSnapshot.getKey());
                    childTracker.onChildAdded(communityThread);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                    CommunityThread communityThread = dataSnapshot.getValue(CommunityThread.class);
                    communityThread.setId(dataSnapshot.getKey());
                    childTracker.onChildChanged(communityThread);
                }
            }
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Firebase removal snapshots still carry the deleted data, so the removed thread
                // can be rebuilt and handed over with its id.
                if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                    CommunityThread communityThread = dataSnapshot.getValue(CommunityThread.class);
                    communityThread.setId(dataSnapshot.getKey());
                    childTracker.onChildRemoved(communityThread);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void trackAllLikes(final RepoCallback<HashSet<String>> repoCallback) {
        // This path leaves out the node from the string resource, so one like list per player
        // covers threads and comments alike.
        tracker.addTracker(BrawlClubApp.baseRef.child("community/likes/" + LocalPlayer.id),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each child value is a liked thread or comment key as pushed by saveLike;
                        // the set drops duplicates, so a key saved twice shows once.
                        Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                        if(children != null) {
                            HashSet<String> likes = new HashSet<>();
                            for (DataSnapshot child : children) {
                                if(child.getValue() != null) {
                                    likes.add(child.getValue(String.class));
                                }
                            }
                            // A player with no likes yet gets an empty set here.
                            repoCallback.onSuccess(likes);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        repoCallback.onError(databaseError.getMessage());
                    }
                });
    }

    /**
     * Comments for one thread are tracked under comments/<key>, with the same key-to-id copying as
     * the thread tracker.
     */
    public void trackAllComments(String key, final ChildTracker<Comment> childTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child(COMMUNITY_NODE + "comments/" + key),
                new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                            Comment comment = dataSnapshot.getValue(Comment.class);
                            comment.setId(dataSnapshot.getKey());
                            childTracker.onChildAdded(comment);
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                            Comment comment = dataSnapshot.getValue(Comment.class);
                            comment.setId(dataSnapshot.getKey());
                            childTracker.onChildChanged(comment);
                        }
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                            Comment comment = dataSnapshot.getValue(Comment.class);
                            comment.setId(dataSnapshot.getKey());
                            childTracker.onChildRemoved(comment);
                        }
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public void addCommunityThread(CommunityThread communityThread) {
        // push creates a new unique child key, which the trackers later copy into the thread id.
        BrawlClubApp.baseRef.child(COMMUNITY_NODE + "threads").push().setValue(communityThread);
    }


    public void likeThread(final String key, final RepoCallback<CommunityThread> repoCallback) {
        // When another like is pending, the method returns with no callback, so the caller gets
        // neither success nor error for this request.
        if(!performingLike) {
            performingLike = true;
            BrawlClubApp.baseRef.child(COMMUNITY_NODE + "threads/" + key).runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    Transaction.Result result;
                    // An absent node commits unchanged instead of aborting; Firebase can call this
                    // first with a null local value and run it again with the server value.
                    if (mutableData.getValue() == null) {
                        result = Transaction.success(mutableData);
                    } else {
                        CommunityThread communityThread = mutableData.getValue(CommunityThread.class);
                        // Changing the count inside the transaction lets simultaneous likes from
                        // different players be retried against the latest value instead of
                        // overwriting each other.
                        communityThread.like();
                        mutableData.setValue(communityThread);

                        result = Transaction.success(mutableData);
                    }
                    return result;
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                    if(databaseError != null) {
                        repoCallback.onError(databaseError.getMessage());
                        // Cleared on both branches so a failed like doesn't block later ones.
                        performingLike = false;
                    } else {
                        // The like is saved only after the count update returned no error, so a
                        // failed transaction adds nothing to the player's like list.
                        saveLike(key);

                        CommunityThread likedThread = dataSnapshot.getValue(CommunityThread.class);
                        repoCallback.onSuccess(likedThread);
                        performingLike = false;
                    }
                }
            });
        }
    }

    public void likeComment(String threadKey, final String commentKey, final RepoCallback<Comment> repoCallback) {
        if(!performingLike) {
            performingLike = true;
            // Comments sit under comments/<threadKey>/<commentKey>, so both keys are needed to
            // reach one.
            BrawlClubApp.baseRef.child(COMMUNITY_NODE + "comments/" + threadKey + "/" + commentKey).runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    Transaction.Result result;
                    if (mutableData.getValue() == null) {
                        result = Transaction.success(mutableData);
                    } else {
                        Comment comment = mutableData.getValue(Comment.class);
                        comment.like();
                        mutableData.setValue(comment);

                        result = Transaction.success(mutableData);
                    }
                    return result;
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                    if(databaseError != null) {
                        repoCallback.onError(databaseError.getMessage());
                        performingLike = false;
                    } else {
                        // Only the comment key is saved, in the same list as thread likes.
                        saveLike(commentKey);

                        Comment likedComment = dataSnapshot.getValue(Comment.class);
                        repoCallback.onSuccess(likedComment);
                        performingLike = false;
                    }
                }
            });
        }
    }

    private void saveLike(String key) {
        BrawlClubApp.baseRef.child("community/likes/" + LocalPlayer.id).push().setValue(key);

    }

    /**
     * Has no performingLike guard, so several comment requests can run at once.
     */
    public void comment(final String key, final Comment comment, final RepoCallback<CommunityThread> repoCallback) {
        BrawlClubApp.baseRef.child(COMMUNITY_NODE + "threads/" + key).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Transaction.Result result;
                if(mutableData.getValue() == null) {
                    result = Transaction.success(mutableData);
                } else {
                    CommunityThread communityThread = mutableData.getValue(CommunityThread.class);
                    // Raises the thread's own comment tally inside the transaction, before the
                    // comment body is written.
                    communityThread.comment();
                    mutableData.setValue(communityThread);

                    result = Transaction.success(mutableData);
                }
                return result;
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                if(databaseError != null) {
                    repoCallback.onError(databaseError.getMessage());
                } else {
                    // The comment is pushed only after the thread update succeeds, and onSuccess
                    // runs without waiting for this write.
                    BrawlClubApp.baseRef.child(COMMUNITY_NODE + "comments/" + key).push().setValue(comment);

                    // The snapshot key is the thread key, because the transaction ran on that
                    // thread's node.
                    String id = dataSnapshot.getKey();
                    CommunityThread commentedThread = dataSnapshot.getValue(CommunityThread.class);
                    commentedThread.setId(id);
                    repoCallback.onSuccess(commentedThread);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Passes on to the tracker that every track method registered its listener with.
        tracker.destroy();
    }
}
