/*
 * Shows leaderboard rows in a vertical list. onCreateView inflates and binds the layout, then init
 * sets up the adapter and registers a tracker on a new LeaderboardRepo. Each successful delivery
 * replaces the whole list, while errors are only logged and leave the previous rows in place. The
 * repo made for a view is destroyed in onDestroyView.
 */
package com.zalvolio.brawlclub.lobby.ui.leaderboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.network.LeaderboardUser;
import com.zalvolio.brawlclub.repository.LeaderboardRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;

import java.util.List;

/**
 * Shows the leaderboard list and keeps it in step with LeaderboardRepo from the time the view is
 * created until it is destroyed.
 */
public class LeaderboardFragment extends Fragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private LeaderboardAdapter adapter;

    private LeaderboardRepo leaderboardRepo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.leaderboard_fragment, container, false);
        // Binding has to come before init, because init uses recyclerView at once.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LeaderboardAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // A new repo is made for every created view, so each onCreateView is matched by the
        // destroy call in onDestroyView.
        leaderboardRepo = new LeaderboardRepo();
        leaderboardRepo.addTracker(new RepoCallback<List<LeaderboardUser>>() {
            @Override
            public void onSuccess(List<LeaderboardUser> value) {
                populate(value);
            }

            @Override
            public void onError(String message) {
                Log.d("Leaderboard", message);
            }
        });
    }

    /**
     * Clearing first makes each delivery the complete board, in the order received, so rows from
     * an earlier delivery never remain; an empty list leaves the board empty.
     */
    private void populate(List<LeaderboardUser> leaderboardUsers) {
        adapter.clear();
        for (LeaderboardUser leaderboardUser : leaderboardUsers) {
            adapter.appendBottom(leaderboardUser);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the repo's tracking before the view goes away, so no later callback reaches this
        // adapter; a view created anew tracks again.
        leaderboardRepo.destroy();
        super.onDestroyView();
    }
}
