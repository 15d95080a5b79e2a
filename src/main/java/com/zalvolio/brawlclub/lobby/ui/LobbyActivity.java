/*
 * Hosts the lobby: a four-page pager driven by a navigation tab bar, a user info view and menu
 * music. On create it asks UserRepo for the player stats without waiting, and a successful reply
 * may start the tip slideshow for new players. onStart and onStop send music events to the music
 * manager's own bus and lobby entered or left events to the default EventBus. onActivityResult
 * sends every result on to the default bus. onDestroy releases the music manager, the user info
 * view and the repo.
 */
package com.zalvolio.brawlclub.lobby.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.musicTension.BrawlClubMusicState;
import com.zalvolio.brawlclub.loader.storyteller.TipStoryTellerChooser;
import com.zalvolio.brawlclub.lobby.ui.user_info.UserInfoView;
import com.zalvolio.brawlclub.model.PlayerStats;
import com.zalvolio.brawlclub.model.event.EnteredLobbyEvent;
import com.zalvolio.brawlclub.model.event.LeftLobbyEvent;
import com.zalvolio.brawlclub.model.event.MusicStateUpdatedEvent;
import com.zalvolio.brawlclub.model.event.OnActivityResultEvent;
import com.zalvolio.brawlclub.model.event.StopMusicEvent;
import com.zalvolio.brawlclub.music.BrawlClubMusicManager;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.commons.activity.FullscreenActivity;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LobbyActivity extends FullscreenActivity {

    private ViewPager viewPager;
    private UserInfoView userInfo;

    private BrawlClubMusicManager brawlClubMusicManager;

    private LobbyTabsAdapter lobbyTabsAdapter;

    private UserRepo userRepo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userRepo = new UserRepo();
        // The request starts before the layout is set and the reply comes later; onError does
        // nothing, so a failed request shows no tips.
        userRepo.getPlayerStats(new RepoCallback<PlayerStats>() {
            @Override
            public void onSuccess(PlayerStats playerStats) {
                // The chooser may start TipStoryTellerActivity, whose result returns through
                // onActivityResult.
                TipStoryTellerChooser.choose(LobbyActivity.this, playerStats);
            }

            @Override
            public void onError(String errorInfo) {

            }
        });
        setContentView(R.layout.lobby_activity);
        userInfo = findViewById(R.id.user_info);

        viewPager =  findViewById(R.id.view_pager);
        // With TAB_COUNT at 4, a limit of 3 keeps every tab's fragment attached, so switching tabs
        // never tears a page down.
        viewPager.setOffscreenPageLimit(3);

        setupTabs();

        // The manager gets its own new EventBus rather than the default one, so the music events
        // posted in onStart and onStop reach only the manager's bus.
        brawlClubMusicManager = new BrawlClubMusicManager(this, new EventBus());
    }

    private void setupTabs() {
        final NavigationTabBar navigationTabBar = findViewById(R.id.ntb);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        lobbyTabsAdapter = new LobbyTabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(lobbyTabsAdapter);

        // Adds one model per tab in adapter position order, so tab i in the bar matches page i in
        // the pager.
        for (int tab = 0; tab < LobbyTabsAdapter.TAB_COUNT; tab++) {
            models.add(
                    new NavigationTabBar.Model.Builder(getResources().getDrawable(lobbyTabsAdapter.getPageIcon(tab)), getResources().getColor(R.color.gold))
                            .title(lobbyTabsAdapter.getPageTitle(tab))
                            .build()
            );
        }

        navigationTabBar.setModels(models);
        // The lobby opens on the play tab, position 0.
        navigationTabBar.setViewPager(viewPager, LobbyTabsAdapter.TAB_PLAY);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its custom fonts apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posts each result, including the tip slideshow's request code 5, onto the default bus
        // for any listener there.
        EventBus.getDefault().post(new OnActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The music switches to the menu state each time the lobby becomes visible again.
        brawlClubMusicManager.getEventBus().post(new MusicStateUpdatedEvent(BrawlClubMusicState.MENU));
        EventBus.getDefault().post(new EnteredLobbyEvent());
    }

    @Override
    protected void onStop() {
        // The events are posted before super.onStop, while the activity is still counted as
        // started.
        brawlClubMusicManager.getEventBus().post(new StopMusicEvent());
        EventBus.getDefault().post(new LeftLobbyEvent());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each of the three objects created in onCreate is released here before super.onDestroy.
        brawlClubMusicManager.onDestroy();
        userInfo.destroy();
        userRepo.destroy();
        super.onDestroy();
    }
}
