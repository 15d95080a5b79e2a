/*
 * Startup screen that first asks VersionRepo for the minimum version code the app requires. If
 * this build is older, it opens the update screen and finishes. Otherwise it runs StartupLoader,
 * which either initialises the history repos and opens the lobby, or shows a toast on failure. A
 * failed version check shows the same failure toast. The StartupLoader is built in onCreate so
 * that onStart and onStop can forward lifecycle calls to its auth manager.
 */
package com.zalvolio.brawlclub.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.repository.VersionRepo;
import com.zalvolio.brawlclub.repository.history.ExperienceHistoryRepo;
import com.zalvolio.brawlclub.repository.history.GoldHistoryRepo;
import com.zalvolio.commons.activity.FullscreenActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoaderActivity extends FullscreenActivity {

  private StartupLoader startupLoader;
  private MinVersionCodeRequiredListener minVersionCodeRequiredListener;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.welcome_activity);

    final StartupLoader.StartupResultCallback startupResultCallback = new StartupLoader.StartupResultCallback() {
      @Override
      public void onStartupSuccess() {
        // The history repos are initialised only after login and network data both succeed, and
        // before the lobby opens.
        GoldHistoryRepo.init();
        ExperienceHistoryRepo.init();
        NavigationManager.goToLobbyActivity(LoaderActivity.this);
      }

      @Override
      public void onStartupFailed() {
        Toast.makeText(LoaderActivity.this,
            "Connection to server failed on startup", Toast.LENGTH_SHORT).show();
      }
    };
    // Created before the version check starts, because onStart runs after onCreate and
    // dereferences startupLoader regardless of the check's outcome.
    startupLoader = new StartupLoader(this, startupResultCallback);

    minVersionCodeRequiredListener = new MinVersionCodeRequiredListener() {
      @Override
      public void onMinVersionCodeRequiredAvailable(int minVersionCodeRequired) {
        // 23 is this build's version code
        if(23 < minVersionCodeRequired) {
          // Reached when the required code exceeds 23, for example 24. A requirement of 23 or
          // lower takes the else branch and starts loading.
          NavigationManager.goToUpdateGameActivity(LoaderActivity.this);
          // finish removes this screen, so backing out of the update screen does not return to it.
          finish();
        } else {
          startupLoader.load();
        }
      }

      @Override
      public void onMinVersionCodeRequiredFailed() {
        // Without the required version, loading never starts; the loader shows the startup failure.
        startupResultCallback.onStartupFailed();
      }
    };

    new VersionRepo().checkVersion(minVersionCodeRequiredListener);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Forwards the activity lifecycle to the auth manager.
    startupLoader.getFirebaseAuthManager().onStart();
  }

  @Override
  protected void onStop() {
    startupLoader.getFirebaseAuthManager().onStop();
    super.onStop();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets Calligraphy apply its custom fonts to this activity's views.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * Implemented inline in onCreate and passed to VersionRepo.checkVersion, which reports back
   * through one of these two methods.
   */
  public interface MinVersionCodeRequiredListener {
    void onMinVersionCodeRequiredAvailable(int minVersionCodeRequired);

    void onMinVersionCodeRequiredFailed();
  }
}
