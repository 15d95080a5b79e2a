/*
 * Draws one leaderboard row. The layout returned by layout() is bound in init, and populate fills
 * in the rank, the name, the win, tie and loss counts, and a score derived from them.
 */
package com.zalvolio.brawlclub.lobby.ui.leaderboard;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.network.LeaderboardUser;
import com.zalvolio.brawlclub.model.network.PlayerGameStatistics;
import com.zalvolio.commons.view.BaseFLView;

public class LeaderboardUserView extends BaseFLView {

    @BindView(R.id.leaderboard_position)
    TextView positionText;

    @BindView(R.id.leaderboard_username)
    TextView usernameText;

    @BindView(R.id.leaderboard_wins)
    TextView winsText;

    @BindView(R.id.leaderboard_ties)
    TextView tiesText;

    @BindView(R.id.leaderboard_loses)
    TextView losesText;

    @BindView(R.id.leaderboard_score)
    TextView scoreText;

    public LeaderboardUserView(Context context) {
        super(context);
    }

    @Override
    protected int layout() {
        return R.layout.adapter_leaderboard;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
    }

    /**
     * position is the rank to display and is already one-based when the adapter passes it in.
     */
    protected void populate(int position, LeaderboardUser leaderboardUser) {
        String username = leaderboardUser.getUsername();
        // A null or empty username is shown as the anon_username string resource instead.
        if (username == null || username.isEmpty()) {
            username = getResources().getString(R.string.anon_username);
        }
        positionText.setText(String.valueOf(position));
        usernameText.setText(username);
        // The statistics object is dereferenced without a check, so every LeaderboardUser reaching
        // this row must carry one.
        PlayerGameStatistics statistics = leaderboardUser.getPlayerGameStatistics();
        int wins = statistics.getWins();
        int ties = statistics.getTies();
        int losses = statistics.getLosses();
        // Wins weigh 1, ties 0.3 and losses -0.8, and the sum is rounded to the nearest whole
        // number. For example, 10 wins, 5 ties and 4 losses give 10 + 1.5 - 3.2 = 8.3, which shows
        // as 8. The score can be negative: 0 wins, 0 ties and 3 losses give -2.4, which shows as
        // -2.
        int score = (int)Math.round(wins + ties * 0.3 - losses * 0.8);
        winsText.setText(String.valueOf(wins));
        tiesText.setText(String.valueOf(ties));
        losesText.setText(String.valueOf(losses));
        scoreText.setText(String.valueOf(score));
    }
}
