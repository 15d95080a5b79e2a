/*
 * Stand-in for FirebaseUI's AuthUI (com.firebase.ui.auth), the screens of a sign-in service that is
 * not rebuilt: its sign-in intent opens the stand-in screen AuthUiActivity, which signs the user in
 * with an e-mail whatever providers were asked for, and returns RESULT_OK.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

public class AuthUI {

    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    public static AuthUI getInstance(FirebaseApp app) {
        return new AuthUI(app);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public class SignInIntentBuilder {

        private SignInIntentBuilder() {
        }

        /** The stand-in screen offers e-mail sign-in only, whatever the providers. */
        public SignInIntentBuilder setProviders(String... providers) {
            return this;
        }

        public Intent build() {
            return new Intent(app.getApplicationContext(), AuthUiActivity.class);
        }
    }
}
