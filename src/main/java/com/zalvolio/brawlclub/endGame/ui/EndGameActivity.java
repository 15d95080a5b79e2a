/*
 * Shows the outcome of a finished match from the AfterGameInformation that NavigationManager puts
 * in the intent. The result text and colour come from GameResult resource ids, and the level is
 * read from the experience history singleton. The result music plays through a music manager that
 * exists only for this screen. onDestroy releases that manager.
 */
package com.zalvolio.brawlclub.endGame.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.GameResult;
import com.zalvolio.brawlclub.model.aftergame.AfterGameInformation;
import com.zalvolio.brawlclub.model.event.PlayMusicOnceEvent;
import com.zalvolio.brawlclub.music.BrawlClubMusicManager;
import com.zalvolio.brawlclub.repository.history.ExperienceHistoryRepo;
import com.zalvolio.commons.activity.FullscreenActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen shown after a match: the result in its colour, the gold and experience earned, the
 * player's level and the result music, with a button back to the lobby.
 */
public class EndGameActivity extends FullscreenActivity {

    public static final String KEY_AFTER_GAME_INFORMATION = "KEY_AFTER_GAME_INFORMATION";

    private BrawlClubMusicManager musicManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_game);

        // The screen must be opened with this extra. Without it the value is null, and the next
        // line fails before anything is shown.
        AfterGameInformation afterGameInformation =
                (AfterGameInformation) getIntent().getSerializableExtra(KEY_AFTER_GAME_INFORMATION);
        GameResult gameResult = afterGameInformation.getGameResult();

        TextView resultText = findViewById(R.id.end_game_result);
        resultText.setText(gameResult.getResultStringId());
        // The result supplies a colour resource id, not a colour, so ContextCompat resolves it for
        // the running platform.
        resultText.setTextColor(ContextCompat.getColor(this, gameResult.getResultColorId()));

        ((TextView) findViewById(R.id.end_game_gold))
                .setText(getString(R.string.end_game_gold, afterGameInformation.getGoldEarned()));
        ((TextView) findViewById(R.id.end_game_experience))
                .setText(getString(R.string.end_game_experience, afterGameInformation.getExperienceEarned()));
        ((TextView) findViewById(R.id.end_game_level))
                .setText(getString(R.string.end_game_level, ExperienceHistoryRepo.getInstance().getLevel()));

        findViewById(R.id.end_game_back_to_lobby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goToLobbyActivity already clears the task. finish() also ends this screen
                // directly, so it never comes back on its own.
                NavigationManager.goToLobbyActivity(EndGameActivity.this);
                finish();
            }
        });

        // Its own bus, as in the match, so the result music does not reach other screens.
        musicManager = new BrawlClubMusicManager(this, new EventBus());
        // Posted straight after the manager is built, on that manager's own bus, so this screen
        // plays its music once on opening.
        musicManager.getEventBus().post(new PlayMusicOnceEvent(gameResult.getMusicState()));
    }

    @Override
    protected void onDestroy() {
        // Hands the end of the screen to the manager built in onCreate, before the activity itself
        // is torn down.
        musicManager.onDestroy();
        super.onDestroy();
    }
}
