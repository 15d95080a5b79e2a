/*
 * Starts TipStoryTellerActivity for a result with a list of tips from TipsRepo. The full list
 * allows skipping and a single category's list does not.
 */
package com.zalvolio.brawlclub.loader.storyteller;

import android.app.Activity;
import android.content.Intent;

import com.zalvolio.brawlclub.model.Tip;
import com.zalvolio.brawlclub.repository.TipsRepo;

import java.io.Serializable;
import java.util.List;

public class TipStoryTellerFactory {

    private static void showTipStoryTeller(Activity activity, List<Tip> tips, boolean allowSkipping) {
        Intent intent = new Intent(activity, TipStoryTellerActivity.class);
        // The cast needs the repo's list to be a Serializable implementation such as ArrayList.
        intent.putExtra(TipStoryTellerActivity.TIPS_LIST, (Serializable) tips);
        intent.putExtra(TipStoryTellerActivity.ALLOW_SKIPPING, allowSkipping);
        // The result comes back to the caller's onActivityResult with request code 5.
        activity.startActivityForResult(intent, 5);
    }

    public static void showAllTipsStoryTeller(Activity activity) {
        showTipStoryTeller(activity, TipsRepo.getInstance().getTips(), true);
    }

    public static void showTipsFromCategoryStoryTeller(Activity activity, Tip.Category category) {
        showTipStoryTeller(activity, TipsRepo.getInstance().getTips(category), false);
    }
}
