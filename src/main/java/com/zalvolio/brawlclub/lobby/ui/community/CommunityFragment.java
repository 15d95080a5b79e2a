/*
 * Shows the live list of community threads and lets the user open a thread, like it, post a new
 * one or sign in. onCreateView binds the views, then init builds the repos and adapter, starts a
 * one-minute refresh loop and the like-set tracker, and populate subscribes to thread additions,
 * changes and removals that drive the adapter. The likes set gates every like tap. The handler and
 * the updatingThreads flag keep the refresh going until the view or the fragment is destroyed.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.authentication.AuthCallbacks;
import com.zalvolio.brawlclub.authentication.AuthProvider;
import com.zalvolio.brawlclub.model.community.CommunityThread;
import com.zalvolio.brawlclub.model.network.User;
import com.zalvolio.brawlclub.repository.CommunityRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.brawlclub.storage.UserStorage;
import com.zalvolio.commons.listener.ChildTracker;
import com.zalvolio.commons.util.HideFabOnScrollListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashSet;

public class CommunityFragment extends Fragment implements CommunityThreadView.ThreadClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.signInButton)
    protected View signInButton;

    private CommunityThreadAdapter adapter;
    private LinearLayoutManager layoutManager;

    private CommunityRepo communityRepo;
    private UserRepo userRepo;

    /**
     * Mirrors the liked ids the repo reports and is replaced wholesale on each report; it is empty
     * until the first report arrives, so taps before then go straight to likeThread.
     */
    private HashSet<String> likes = new HashSet<>();
    /**
     * Read by each refresh run; only onDestroy sets it false.
     */
    private boolean updatingThreads = true;
    private Handler handler = new Handler();

    private AuthProvider authProvider;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.community_fragment, container, false);
        // Binding must come before init, which uses recyclerView, fab and signInButton.
        ButterKnife.bind(this, root);
        init();
        populate();
        return root;
    }

    private void init() {
        userRepo = new UserRepo();
        communityRepo = new CommunityRepo();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommunityThreadAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HideFabOnScrollListener(fab));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        updateThreads();
        // Clearing before adding drops ids that are no longer reported; on error the last known
        // set stays.
        communityRepo.trackAllLikes(new RepoCallback<HashSet<String>>() {
            @Override
            public void onSuccess(HashSet<String> likes) {
                CommunityFragment.this.likes.clear();
                CommunityFragment.this.likes.addAll(likes);
            }

            @Override
            public void onError(String message) {
                //empty
            }
        });
        // The sign-in button is shown only when the current user has no email; this is decided
        // once, when the view is created.
        signInButton.setVisibility(FirebaseAuth.getInstance().getCurrentUser().getEmail() != null ? View.GONE : View.VISIBLE);
        authProvider = new AuthProvider();
    }

    private void populate() {
        communityRepo.trackAllCommunityThreads(new ChildTracker<CommunityThread>() {
            @Override
            public void onChildAdded(CommunityThread child) {
                // appendTop puts each newly reported thread above those already shown.
                adapter.appendTop(child);
            }

            @Override
            public void onChildChanged(CommunityThread child) {
                adapter.replace(child);
            }

            @Override
            public void onChildRemoved(CommunityThread child) {
                adapter.remove(child);
            }
        });
    }

    @Override
    public void onThreadClick(CommunityThread communityThread) {
        User user = UserStorage.getUser();
        // The dialog gets the stored user's name, or the anon_username string when none is set;
        // onFabClick uses the same fallback.
        String username = user.hasUsername() ? user.getUsername() : getString(R.string.anon_username);
        new CommunityThreadDetailDialog(getActivity(), username, communityThread).show();
    }

    @Override
    public void onThreadLikeButtonClick(CommunityThreadView communityThreadView, String threadId) {
        // Ids already in likes are not sent again. This callback ignores a success, so a count
        // change shows only when the tracker reports it; a failure is shown in a toast.
        if (likes.contains(threadId)) {
            Toast.makeText(getActivity(), "Already liked", Toast.LENGTH_SHORT).show();
        } else {
            communityRepo.likeThread(threadId, new RepoCallback<CommunityThread>() {
                @Override
                public void onSuccess(CommunityThread content) {
                    //empty
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.fab)
    void onFabClick() {
        User user = UserStorage.getUser();
        String username = user.hasUsername() ? user.getUsername() : getString(R.string.anon_username);
        new NewThreadDialog(getActivity(), username, new NewThreadDialog.Listener() {
            @Override
            public void onCommunityThreadAvailable(CommunityThread communityThread) {
                // The thread is only written to the repo; it appears in the list when the thread
                // tracker reports it as added.
                communityRepo.addCommunityThread(communityThread);
            }
        }).show();
    }

    private void updateThreads() {
        // Each run posts the next one 60000 ms later, so adapter.updateAll runs once a minute for
        // as long as updatingThreads stays true and the callback is not removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (updatingThreads) {
                    adapter.updateAll();
                    updateThreads();
                }
            }
        }, 60000);
    }

    @OnClick(R.id.signInButton)
    void onSignInButton() {
        // The result comes back through onActivityResult below, which hands it to this same
        // authProvider.
        authProvider.signIn(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both outcomes are ignored here; the sign-in button's visibility is set only in init.
        authProvider.onActivityResult(getActivity(), requestCode, resultCode, data, new AuthCallbacks() {
            @Override
            public void onLoginSuccess() {
                //empty
            }

            @Override
            public void onLoginFailed() {
                //empty
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Ends this view's repo tracking and drops its pending refresh; onCreateView starts both
        // again for a new view.
        communityRepo.destroy();
        userRepo.destroy();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The refresh loop ends because updatingThreads is now false, so no run reschedules.
        updatingThreads = false;
        super.onDestroy();
    }
}
