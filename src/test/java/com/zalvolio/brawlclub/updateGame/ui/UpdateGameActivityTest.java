package com.zalvolio.brawlclub.updateGame.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateGameActivityTest extends AppTest {

    @Test
    public void theButtonAsksForTheGamesStorePage() {
        // A device with a store app that opens market:// pages.
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is added first, so the filter on the next line has a component to attach
        // to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
        // setup() takes the activity through create, start and resume, so its views exist for the
        // click.
        UpdateGameActivity activity = Robolectric.buildActivity(UpdateGameActivity.class).setup().get();

        activity.findViewById(R.id.activity_update_game_button).performClick();

        // Under Robolectric the shadow records started intents instead of launching them, and the
        // one the click sent is read back here.
        Intent storePage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, storePage.getAction());
        // The id in the page's query is the app's own package name.
        assertEquals(Uri.parse("market://details?id=com.zalvolio.brawlclub"), storePage.getData());
    }
}
