/*
 * Starts an anonymous Firebase sign-in and turns its outcome into exactly one call on the
 * AuthCallbacks given at construction.
 */
package com.zalvolio.brawlclub.authentication;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in without an account and reports the outcome to its callbacks.
 */
public class AnonymousLoginManager {

    private final Activity activity;
    private final AuthCallbacks authCallbacks;

    public AnonymousLoginManager(Activity activity, AuthCallbacks authCallbacks) {
        this.activity = activity;
        this.authCallbacks = authCallbacks;
    }

    public void signInAnonymously() {
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Any failure, whether from the network or from the server, takes the same
                        // path, and the task's exception is not passed on.
                        if (task.isSuccessful()) {
                            authCallbacks.onLoginSuccess();
                        } else {
                            authCallbacks.onLoginFailed();
                        }
                    }
                });
    }
}
