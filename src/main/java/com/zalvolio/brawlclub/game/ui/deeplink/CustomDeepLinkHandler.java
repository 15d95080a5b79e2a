/*
 * Trampoline activity for deep links. It first runs the startup loader. On success it hands the
 * incoming intent to the DeepLinkDispatch delegate and closes. On failure it shows a toast and
 * sends the user to the loader activity. onStart forwards to the loader's Firebase auth manager,
 * so the loader must already exist, which onCreate ensures.
 */
package com.zalvolio.brawlclub.game.ui.deeplink;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLinkDelegate;
import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.loader.StartupLoader;

@DeepLinkHandler
public class CustomDeepLinkHandler extends Activity {


    private StartupLoader startupLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startupLoader = new StartupLoader(this, new StartupLoader.StartupResultCallback() {
            @Override
            public void onStartupSuccess() {
                // Dispatch waits for startup to succeed, so target activities can rely on it being
                // loaded.
                DeepLinkDelegate.dispatchFrom(CustomDeepLinkHandler.this);
                finish();
            }

            @Override
            public void onStartupFailed() {
                Toast.makeText(CustomDeepLinkHandler.this, "Connection to server failed", Toast.LENGTH_SHORT).show();
                onFatalErrorEncountered();
            }
        });
        startupLoader.load();
    }


    private void onFatalErrorEncountered() {
        NavigationManager.goToLoaderActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the activity visible when it starts.
        setVisible(true);
        startupLoader.getFirebaseAuthManager().onStart();
    }
}
