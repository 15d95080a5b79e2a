package com.zalvolio.brawlclub;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalvolio.brawlclub.music.BrawlClubSoundEffectsManager;
import com.zalvolio.brawlclub.tracker.EventWatcher;
import com.zalvolio.commons.ZalvoLioApp;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The game's application: the database root, the default font, and the app-wide listeners of the
 * default event bus (analytics and sound effects).
 */
public class BrawlClubApp extends ZalvoLioApp {

    /**
     * Root of the database; MatchMakingRepo reads the same nodes from the root directly.
     */
    public static DatabaseReference baseRef;

    @Override
    public void onCreate() {
        super.onCreate();
        baseRef = FirebaseDatabase.getInstance().getReference();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ROTORcap_b.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        EventWatcher.init();
        new BrawlClubSoundEffectsManager(this, EventBus.getDefault());
    }
}
