/*
 * Signs the user in anonymously and makes sure a user record exists before it reports success to
 * the client. login() starts the anonymous sign-in. When Firebase gives a signed-in user to the
 * listener that onStart registers, the uid becomes LocalPlayer.id and UserStorage is initialised.
 * The repository is then asked for that user, and if there is none the server is asked for a
 * default user for the id. Either user goes to UserStorage before onLoginSuccess, and each failure
 * path shown ends in onLoginFailed.
 */
package com.zalvolio.brawlclub.authentication;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.model.network.User;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.storage.UserStorage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseAuthManager {


    /**
     * Gets the final outcome, which comes only after the user record has been resolved, not when
     * Firebase sign-in finishes.
     */
    private final AuthCallbacks clientAuthCallbacks;
    private final UserRepo userRepo;
    private final AnonymousLoginManager anonymousLoginManager;
    private final FirebaseAuth firebaseAuth;
    /**
     * Kept in a field so that onStop removes the same instance that onStart added.
     */
    private final FirebaseAuth.AuthStateListener firebaseAuthListener;


    public FirebaseAuthManager(Activity activity, AuthCallbacks clientAuthCallbacks) {
        this.clientAuthCallbacks = clientAuthCallbacks;
        this.userRepo = new UserRepo();

        // Its success callback is empty because the auth-state listener continues the flow. Only a
        // failure is passed on to the client.
        anonymousLoginManager = new AnonymousLoginManager(activity, new AuthCallbacks() {
            @Override
            public void onLoginSuccess() {
                //handled by firebase auth listener
            }

            @Override
            public void onLoginFailed() {
                Log.e(getClass().getSimpleName(), "Error while making anonymous login");
                clientAuthCallbacks.onLoginFailed();
            }
        });

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                // A null user means nobody is signed in. This event is ignored and no callback
                // fires.
                if (firebaseUser != null) {
                    handleFirebaseAuthChange(firebaseUser);
                }
            }
        };
    }

    /**
     * A success is handled by the auth-state listener, which is registered only between onStart
     * and onStop; a failure is reported to clientAuthCallbacks.
     */
    public void login() {
        anonymousLoginManager.signInAnonymously();
    }

    private void handleFirebaseAuthChange(FirebaseUser firebaseUser) {
        // Set first so that the default-user request below sends the signed-in uid.
        LocalPlayer.id = firebaseUser.getUid();
        UserStorage.init();
        checkIfNewUser();
    }

    private void checkIfNewUser() {
        userRepo.getUser(new RepoCallback<User>() {

            @Override
            public void onSuccess(User user) {
                // A null user with no error means no record exists yet for this id, so a default
                // one is requested from the server.
                if (user != null) {
                    UserStorage.provideFirstUser(user);
                    clientAuthCallbacks.onLoginSuccess();
                } else {
                    RetrofitServices.user().defaultUser(LocalPlayer.id).enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            // Retrofit calls onResponse for an error status too, which is a
                            // failed login.
                            if (response.isSuccessful()) {
                                UserStorage.provideFirstUser(response.body());
                                clientAuthCallbacks.onLoginSuccess();
                            } else {
                                clientAuthCallbacks.onLoginFailed();
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            clientAuthCallbacks.onLoginFailed();
                        }
                    });
                }
            }

            // A repository error is reported as a failed login, and no default user is requested.
            @Override
            public void onError(String error) {
                clientAuthCallbacks.onLoginFailed();
            }
        });
    }

    /**
     * Firebase also calls a newly added listener with the current state, so each onStart with a
     * user already signed in runs the user lookup again.
     */
    public void onStart() {
        firebaseAuth.addAuthStateListener(firebaseAuthListener);
    }

    /**
     * Once this runs, sign-in changes are not seen until onStart runs again, so a login that
     * completes in between does not produce a success callback.
     */
    public void onStop() {
        firebaseAuth.removeAuthStateListener(firebaseAuthListener);
    }
}
