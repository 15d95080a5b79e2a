package com.zalvolio.brawlclub.authentication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.NavigationManager;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthProvider {

    public void signIn(Fragment fragment) {

        // Request code 16 must match the check in onActivityResult. Results with any other code
        // are ignored there.
        fragment.startActivityForResult(
                AuthUI.getInstance(FirebaseApp.getInstance())
                        .createSignInIntentBuilder()
                        .setProviders("facebook", "google")
                        .build(),
                16);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, final AuthCallbacks authCallbacks) {
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {

                // After RESULT_OK the current Firebase user is read directly, with no null check.
                String signedInUid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                // Sends the current LocalPlayer.id together with the signed-in uid. The server's
                // successful reply becomes the new LocalPlayer.id.
                RetrofitServices.user().login(LocalPlayer.id, signedInUid).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        // Retrofit calls onResponse for every HTTP status, so an error reply is
                        // told apart here. The id is set before the callback and navigation so
                        // both see the new id.
                        if (response.isSuccessful()) {
                            LocalPlayer.id = response.body();
                            authCallbacks.onLoginSuccess();
                            NavigationManager.goToLoaderActivity(activity);
                        } else {
                            authCallbacks.onLoginFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        authCallbacks.onLoginFailed();
                    }
                });
            } else {
                // A cancelled or failed sign-in screen reports failure without any network call.
                authCallbacks.onLoginFailed();
            }
        }
    }
}
