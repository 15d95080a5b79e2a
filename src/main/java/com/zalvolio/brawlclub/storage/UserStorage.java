/*
 * Holds the current user in a process-wide instance that init creates and that keeps itself
 * updated through a UserRepo tracking subscription. init or provideFirstUser must run first:
 * before that, getInstance returns null and getUser throws.
 */
package com.zalvolio.brawlclub.storage;

import android.util.Log;

import com.zalvolio.brawlclub.model.network.User;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UserRepo;

public class UserStorage {
    private static final String TAG = "UserStorage";
    private static UserStorage instance;
    private User user;
    private UserRepo userRepo;

    private UserStorage() {
        userRepo = new UserRepo();
        // Each successful update overwrites user, and errors leave it unchanged.
        userRepo.trackUser(new RepoCallback<User>() {
            @Override
            public void onSuccess(User value) {
                user = value;
            }

            @Override
            public void onError(String message) {

            }
        });
    }
    public static void init() {
        // The previous instance's repo is destroyed before a new instance with its own repo takes
        // over.
        if (instance != null) {
            instance.userRepo.destroy();
        }
        instance = new UserStorage();
    }

    public static UserStorage getInstance() {
        return instance;
    }

    public static void provideFirstUser(User user) {
        if(getInstance() == null) {
            Log.e(TAG, "How did this happen?");
            init();
        }
        // Only fills an empty slot, so a user already received from tracking wins, and a later
        // tracking update still overwrites the value given here.
        if(getInstance().user == null) {
                getInstance().user = user;
        }
    }

    public static User getUser() {
        return getInstance().user;
    }
}
