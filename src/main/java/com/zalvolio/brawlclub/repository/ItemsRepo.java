/*
 * Loads the whole items node from the database once, with no lasting listener, and hands the
 * resulting list to the callback or reports the cancellation message.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.model.network.Item;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.LinkedList;
import java.util.List;

public class ItemsRepo {
    public void getAllItems(final RepoCallback<List<Item>> repoCallback) {
        BrawlClubApp.baseRef.child("items").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty or missing items node gives an empty list rather than an error; items
                // keep the order in which the children are returned.
                List<Item> allItems = new LinkedList<Item>();
                for (DataSnapshot itemSnapshot: dataSnapshot.getChildren()) {
                    allItems.add(itemSnapshot.getValue(Item.class));
                }
                repoCallback.onSuccess(allItems);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                repoCallback.onError(databaseError.getMessage());
            }
        });
    }
}
