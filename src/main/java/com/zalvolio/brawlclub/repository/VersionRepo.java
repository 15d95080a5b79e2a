/*
 * Fetches the server's minimum required version code for LoaderActivity's listener, using a single
 * read rather than a lasting listener.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.loader.LoaderActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class VersionRepo {
    /**
     * Reads the minimum required version code once. A missing value is passed on as 0, a read that
     * fails as a failure.
     */
    public void checkVersion(final LoaderActivity.MinVersionCodeRequiredListener callback) {
        // Because the read happens only once, a later change to minVersion is seen only when
        // checkVersion is called again.
        BrawlClubApp.baseRef.child("minVersion").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    callback.onMinVersionCodeRequiredAvailable(0);
                } else {
                    callback.onMinVersionCodeRequiredAvailable(dataSnapshot.getValue(Integer.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onMinVersionCodeRequiredFailed();
            }
        });
    }
}
