/*
 * Loads every child of the units node once and hands the resulting BaseUnit list to a callback.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.model.network.BaseUnit;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.LinkedList;
import java.util.List;

public class UnitsRepo {

    public void getAllUnits(final RepoCallback<List<BaseUnit>> callback) {
        BrawlClubApp.baseRef.child("units").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<BaseUnit> units = new LinkedList<>();

                // Each child is mapped to BaseUnit in the snapshot's order. An empty node gives an
                // empty list, not an error.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    units.add(snapshot.getValue(BaseUnit.class));
                }

                callback.onSuccess(units);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onError(databaseError.getMessage());
            }
        });
    }
}
