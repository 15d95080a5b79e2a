/*
 * Lobby play screen. It shows the user's win, tie and loss counts and sends its three buttons to
 * the play flow, the challenge flow and the tips story teller. onCreateView binds the views before
 * init starts tracking, so the TextViews exist before any value is written into them. Each tracked
 * value replaces the text of its counter as it arrives.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.loader.storyteller.TipStoryTellerFactory;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;

public class PlayFragment extends Fragment {

    @BindView(R.id.user_wins_number)
    protected TextView wins;

    @BindView(R.id.user_ties_number)
    protected TextView ties;

    @BindView(R.id.user_loses_number)
    protected TextView loses;

    private UserRepo userRepo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_fragment, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // One repo serves all three counters, for this view. It is destroyed in onDestroyView,
        // which stops them together.
        userRepo = new UserRepo();

        // Each success overwrites the shown count. Errors are ignored, so the last value, or the
        // layout's initial text, stays on screen.
        userRepo.trackWins(new RepoCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                wins.setText(value.toString());
            }

            @Override
            public void onError(String message) {
            }
        });

        // Loss counts go to the field named loses, which is bound to the user_loses_number view.
        userRepo.trackLosses(new RepoCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                loses.setText(value.toString());
            }

            @Override
            public void onError(String message) {
            }
        });

        userRepo.trackTies(new RepoCallback<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                ties.setText(value.toString());
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Tracking stops before the fragment's view is destroyed, so callbacks no longer write into
        // its views; a view created anew tracks again.
        userRepo.destroy();
        super.onDestroyView();
    }

    @OnClick(R.id.play_button)
    void onPlayButtonClick() {
        // The hosting activity is passed as the Context, so the dialogs and the navigation to the
        // game belong to it.
        PlayFlowController.play(getActivity());
    }

    @OnClick(R.id.challenge_friend_button)
    void onChallengeButtonClick() {
        // challenge needs an Activity, because the share intent is started for a result from it.
        PlayFlowController.challenge(getActivity());
    }

    @OnClick(R.id.help_button)
    void onHelpButtonClick() {
        TipStoryTellerFactory.showAllTipsStoryTeller(getActivity());
    }
}
