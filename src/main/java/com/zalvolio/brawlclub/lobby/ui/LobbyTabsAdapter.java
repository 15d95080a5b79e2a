/*
 * Maps four pager positions to the lobby's pages, tab icons and titles. The TAB_ constants are
 * those positions, and TAB_COUNT sets both getCount and the number of tabs LobbyActivity builds.
 * getItem, getPageIcon and getPageTitle each switch on the same four positions. instantiateItem
 * refreshes the cached play and squad fragments, so their getters return the instances the pager
 * shows.
 */
package com.zalvolio.brawlclub.lobby.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.community.CommunityFragment;
import com.zalvolio.brawlclub.lobby.ui.leaderboard.LeaderboardFragment;
import com.zalvolio.brawlclub.lobby.ui.play.PlayFragment;
import com.zalvolio.brawlclub.lobby.ui.squad.ChooseSquadFragment;

public class LobbyTabsAdapter extends FragmentStatePagerAdapter {

    /**
     * A new tab needs this count raised and a matching case in getItem, getPageIcon and
     * getPageTitle.
     */
    public static final int TAB_COUNT = 4;

    public static final int TAB_PLAY = 0;
    public static final int TAB_CHOOSE_SQUAD = 1;
    public static final int TAB_LEADERBOARD = 2;
    public static final int TAB_COMMUNITY = 3;

    private PlayFragment playFragment;
    private ChooseSquadFragment chooseSquadFragment;
    private LeaderboardFragment leaderboardFragment;
    private CommunityFragment communityFragment;


    /**
     * Each page fragment is created once here, and getItem hands back the same instance each time.
     * A recreated lobby's pager shows the pages restored from its saved state instead, which
     * instantiateItem keeps, so getPlayFragment returns the object the pager displays.
     */
    public LobbyTabsAdapter(FragmentManager fm) {
        super(fm);
        this.playFragment = new PlayFragment();
        this.chooseSquadFragment = new ChooseSquadFragment();
        this.leaderboardFragment = new LeaderboardFragment();
        this.communityFragment = new CommunityFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 leaves page null.
        Fragment page = null;

        switch (position) {
            case TAB_PLAY:
                page = playFragment;
                break;
            case TAB_CHOOSE_SQUAD:
                page = chooseSquadFragment;
                break;
            case TAB_LEADERBOARD:
                page = leaderboardFragment;
                break;
            case TAB_COMMUNITY:
                page = communityFragment;
                break;
        }

        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentStatePagerAdapter returns the fragment restored from saved state if there is one
        // for this position, and calls getItem only otherwise.
        Object page = super.instantiateItem(container, position);
        // Only these two fields are re-captured; the leaderboard and community fields keep the
        // instances made in the constructor.
        if (page instanceof PlayFragment) playFragment = (PlayFragment) page;
        if (page instanceof ChooseSquadFragment) chooseSquadFragment = (ChooseSquadFragment) page;
        return page;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @DrawableRes
    public int getPageIcon(int position) {
        switch (position) {
            case TAB_PLAY:
                return R.drawable.ic_fight;
            case TAB_CHOOSE_SQUAD:
                return R.drawable.ic_squad;
            case TAB_LEADERBOARD:
                return R.drawable.ic_leaderboard;
            case TAB_COMMUNITY:
                return R.drawable.ic_community;
            default:
                // Positions outside 0 to 3 throw instead of returning an invalid id; for example,
                // 4 throws with the message ending in 4.
                throw new Resources.NotFoundException("No icon found for position " + position);
        }
    }

    @Override
    public String getPageTitle(int position) {
        // The application context resolves the strings, so the titles do not depend on the hosting
        // activity.
        Context context = BrawlClubApp.getContext();

        switch (position) {
            case TAB_PLAY:
                return context.getString(R.string.play);
            case TAB_CHOOSE_SQUAD:
                return context.getString(R.string.squad);
            case TAB_LEADERBOARD:
                return context.getString(R.string.leaderboard_short_name);
            case TAB_COMMUNITY:
                return context.getString(R.string.community);
            default:
                // As in getPageIcon, any position outside 0 to 3 throws.
                throw new Resources.NotFoundException("No icon found for position " + position);
        }
    }

    /**
     * Until the pager has instantiated position 0, this returns the instance made in the
     * constructor.
     */
    public PlayFragment getPlayFragment() {
        return playFragment;
    }

    /**
     * Until the pager has instantiated position 1, this returns the instance made in the
     * constructor.
     */
    public ChooseSquadFragment getChooseSquadFragment() {
        return chooseSquadFragment;
    }
}
