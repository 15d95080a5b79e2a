package com.zalvolio.brawlclub;

import android.app.Activity;
import android.content.Intent;

import com.zalvolio.brawlclub.loader.LoaderActivity;
import com.zalvolio.brawlclub.updateGame.ui.UpdateGameActivity;

/**
 * Opens the app's screens.
 */
public class NavigationManager {

    public static void goToUpdateGameActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateGameActivity.class));
    }

    public static void goToLoaderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoaderActivity.class));
    }
}
