/*
 * Picks a tip category from the player's count of played games: 0 gives basic rules, 1 gives basic
 * movements and 2 gives change squad. Any other count shows no tips.
 */
package com.zalvolio.brawlclub.loader.storyteller;

import android.app.Activity;

import com.zalvolio.brawlclub.model.PlayerStats;
import com.zalvolio.brawlclub.model.Tip;

public class TipStoryTellerChooser {

    public static void choose(Activity activity, PlayerStats playerStats) {
        choose(activity, playerStats.getPlayedGames());
    }

    private static void choose(Activity activity, Integer playedGames) {
        Tip.Category category;
        // Switching on an Integer unboxes it, so playedGames must be non-null.
        switch(playedGames) {
            case 0:
                category = Tip.Category.BASIC_RULES;
                break;
            case 1:
                category = Tip.Category.BASIC_MOVEMENTS;
                break;
            case 2:
                category = Tip.Category.CHANGE_SQUAD;
                break;
            // For example, 3 or -1 returns without starting anything.
            default:
                return;
        }
        TipStoryTellerFactory.showTipsFromCategoryStoryTeller(activity, category);
    }
}
