/*
 * Coordinates user login and network data loading. load() either marks the user as done, if
 * already logged in, or starts a Firebase login, and then always starts NetworkLoader, so the two
 * run concurrently. maybeFinish reports success only once both are done. notifyLoadingFailed
 * reports only the first failure. The constructor builds the auth manager, so
 * getFirebaseAuthManager works before load is called.
 */
package com.zalvolio.brawlclub.loader;

import android.app.Activity;

import com.zalvolio.brawlclub.authentication.AuthCallbacks;
import com.zalvolio.brawlclub.authentication.FirebaseAuthManager;
import com.zalvolio.brawlclub.repository.UserRepo;

public class StartupLoader {

  private boolean networkLoadFinished;
  private boolean userLoadFinished;
  private boolean loadFailed;

  private FirebaseAuthManager firebaseAuthManager;
  private StartupResultCallback startupResultCallback;

  public StartupLoader(Activity activity, StartupResultCallback startupResultCallback) {
    this.startupResultCallback = startupResultCallback;
    setupAuthManager(activity);
  }

  public void load() {
    if(UserRepo.isUserLogged()) {
      // An already logged-in user skips login; success then waits only for the network load to
      // call maybeFinish.
      userLoadFinished = true;
    } else {
      firebaseAuthManager.login();
    }
    // Runs whether or not a login was started, in parallel with it.
    loadNetworkInfo();
  }

  private void setupAuthManager(Activity activity) {
    firebaseAuthManager = new FirebaseAuthManager(activity, new AuthCallbacks() {
      @Override
      public void onLoginSuccess() {
        userLoadFinished = true;
        maybeFinish();
      }

      @Override
      public void onLoginFailed() {
        notifyLoadingFailed();
      }
    });
  }

  private void loadNetworkInfo() {
    new NetworkLoader(new NetworkLoader.NetworkLoadCallback() {
      @Override
      public void onLoadingComplete() {
        networkLoadFinished = true;
        maybeFinish();
      }

      @Override
      public void onLoadingError() {
        notifyLoadingFailed();
      }
    });
  }

  private void maybeFinish() {
    if(userLoadFinished && networkLoadFinished) {
      // Resetting both flags means success is reported once per completed pair, not again on a
      // later single callback.
      networkLoadFinished = false;
      userLoadFinished = false;
      startupResultCallback.onStartupSuccess();
    }
  }

  private void notifyLoadingFailed() {
    // For example, items and units both failing, or a login failure plus a network failure,
    // produce a single onStartupFailed call.
    if(!loadFailed) {
      loadFailed = true;
      startupResultCallback.onStartupFailed();
    }
  }

  /**
   * Exposed so the owning activity can forward onStart and onStop to the auth manager.
   */
  public FirebaseAuthManager getFirebaseAuthManager() {
    return firebaseAuthManager;
  }

  public interface StartupResultCallback {
    void onStartupSuccess();
    void onStartupFailed();
  }

}
