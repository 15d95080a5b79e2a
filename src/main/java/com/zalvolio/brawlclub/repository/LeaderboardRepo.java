/*
 * Keeps a live listener on stats/leaderboard and passes the whole list of leaderboard users to the
 * callback on every change. destroy passes on to the tracker's destroy.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.model.network.LeaderboardUser;
import com.zalvolio.brawlclub.repository.util.Destroyable;
import com.zalvolio.brawlclub.repository.util.FirebaseTracker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.LinkedList;
import java.util.List;

public class LeaderboardRepo implements Destroyable {
    /**
     * Package-private and created with the repo, so each repo has its own tracker.
     */
    FirebaseTracker tracker = new FirebaseTracker();

    public void addTracker(final RepoCallback<List<LeaderboardUser>> repoCallback) {
        tracker.addTracker(BrawlClubApp.baseRef.child("stats/leaderboard"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty or missing leaderboard triggers no callback, so callers keep their last
                // list instead of getting an empty one.
                if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                    List<LeaderboardUser> leaderboardList = new LinkedList<>();
                    // Entries keep the order of the children under the node; no sorting is done
                    // here.
                    for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                        leaderboardList.add(userSnapshot.getValue(LeaderboardUser.class));
                    }
                    repoCallback.onSuccess(leaderboardList);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                repoCallback.onError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void destroy() {
        tracker.destroy();
    }
}
