/*
 * Activity for the generic play link: when opened through DeepLinkDispatch, it starts the normal
 * play flow for this activity.
 */
package com.zalvolio.brawlclub.game.ui.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.zalvolio.brawlclub.lobby.ui.play.PlayFlowController;

/**
 * Matches the play path on http and https, with and without the www host.
 */
@DeepLink({"http://game.example/play", "https://game.example/play", "http://www.game.example/play", "https://www.game.example/play"})
public class PlayAgainstAdversaryDeepLinkHandler extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean isDeepLink = intent.getBooleanExtra(DeepLink.IS_DEEP_LINK, false);
        if (isDeepLink) {
            PlayFlowController.play(this);
        }
    }
}
