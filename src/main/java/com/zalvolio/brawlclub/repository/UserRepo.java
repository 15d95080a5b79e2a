/*
 * Reads and writes the signed-in player's records in the Firebase Realtime Database, under
 * "user/<id>" for profile and inventory and "stats/allTime/<id>" for match results, where id is
 * LocalPlayer.id. Each long-lived listener goes through one shared FirebaseTracker, so a single
 * destroy() call covers all of them. getUser and getPlayerStats read once and skip the tracker.
 * Value listeners turn a snapshot into a typed value for a RepoCallback, and child listeners pass
 * single inventory entries to a ChildTracker. Every path is built from LocalPlayer.id by string
 * concatenation, so a call made while isUserLogged() is false puts the text "null" in the path.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.model.PlayerStats;
import com.zalvolio.brawlclub.model.network.InventoryItem;
import com.zalvolio.brawlclub.model.network.InventoryUnit;
import com.zalvolio.brawlclub.model.network.SquadUnit;
import com.zalvolio.brawlclub.model.network.User;
import com.zalvolio.brawlclub.repository.util.Destroyable;
import com.zalvolio.brawlclub.repository.util.FirebaseTracker;
import com.zalvolio.commons.listener.ChildTracker;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserRepo implements Destroyable {
    /**
     * Registry for every listener added by the track methods; destroy() delegates to it, so
     * listeners added here share its lifetime.
     */
    private FirebaseTracker tracker = new FirebaseTracker();

    /**
     * Being logged in means only that a local id is present; nothing is checked against the
     * database.
     */
    public static boolean isUserLogged() {
        return LocalPlayer.id != null;
    }

    /**
     * Overwrites the username node in place. The write is fire-and-forget, so its success or
     * failure is not reported to anyone.
     */
    public void updateUsername(String username) {
        BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/username").setValue(username);
    }

    /**
     * Firebase calls a value listener once with the current data when it is attached, then again
     * on every change, so the callback gets the present username and each later rename.
     */
    public void trackUsername(final RepoCallback<String> usernameTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/username"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node or a stored null is skipped rather than reported, so the callback
                // stays silent until a username exists.
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    usernameTracker.onSuccess(dataSnapshot.getValue(String.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                usernameTracker.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Same pattern as trackUsername. getValue(Integer.class) converts the stored number, and an
     * absent gold node produces no callback.
     */
    public void trackGold(final RepoCallback<Integer> goldTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/gold"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    goldTracker.onSuccess(dataSnapshot.getValue(Integer.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                goldTracker.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Same pattern for experience: a live Integer feed that is silent while the node is absent.
     */
    public void trackExperience(final RepoCallback<Integer> experienceTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/experience"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    experienceTracker.onSuccess(dataSnapshot.getValue(Integer.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                experienceTracker.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Rebuilds the whole list on every change instead of reporting single entries. The list
     * follows the snapshot's child order.
     */
    public void trackSquadUnits(final RepoCallback<List<SquadUnit>> squadUnitsTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/squadUnits"), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                // When the node is absent, the loop finds no children and the callback still fires
                // with an empty list, unlike the scalar trackers, which stay silent.
                if (children != null) {
                    List<SquadUnit> squadUnits = new ArrayList<>();

                    for (DataSnapshot snapshot : children) {
                        // Children holding null are left out, so the list can be shorter than the
                        // number of keys.
                        if (snapshot.getValue() != null) {
                            squadUnits.add(snapshot.getValue(SquadUnit.class));
                        }
                    }

                    squadUnitsTracker.onSuccess(squadUnits);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                squadUnitsTracker.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Reports one inventory unit per event instead of a full list, so the ChildTracker has to keep
     * its own collection. On attach, Firebase replays each existing child as an addition, which
     * fills that collection first.
     */
    public void trackInventoryUnits(final ChildTracker<InventoryUnit> childTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/inventory/inventoryUnits"), new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    InventoryUnit inventoryUnit = dataSnapshot.getValue(InventoryUnit.class);

                    childTracker.onChildAdded(inventoryUnit);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    InventoryUnit inventoryUnit = dataSnapshot.getValue(InventoryUnit.class);

                    childTracker.onChildChanged(inventoryUnit);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // The removal snapshot carries the entry's last stored value, so the tracker gets
                // the object that left and can match it against its copy.
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    InventoryUnit inventoryUnit = dataSnapshot.getValue(InventoryUnit.class);

                    childTracker.onChildRemoved(inventoryUnit);
                }
            }

            // Reordering is ignored; only membership and content changes are passed on.
            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            // Cancellation is not forwarded, so the ChildTracker gets no signal if the listener
            // stops.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Mirrors trackInventoryUnits for the inventoryItems node, with the same add, change and
     * remove handling and the same ignored move and cancel events.
     */
    public void trackInventoryItems(final ChildTracker<InventoryItem> childTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child("user/" + LocalPlayer.id + "/inventory/inventoryItems"), new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    InventoryItem inventoryItem = dataSnapshot.getValue(InventoryItem.class);

                    childTracker.onChildAdded(inventoryItem);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    InventoryItem inventoryItem = dataSnapshot.getValue(InventoryItem.class);

                    childTracker.onChildChanged(inventoryItem);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    InventoryItem inventoryItem = dataSnapshot.getValue(InventoryItem.class);

                    childTracker.onChildRemoved(inventoryItem);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Each of the three stat trackers differs only in the child name passed to trackUserStat.
     */
    public void trackWins(RepoCallback<Integer> repoCallback) {
        trackUserStat(repoCallback, "wins");
    }

    public void trackTies(RepoCallback<Integer> repoCallback) {
        trackUserStat(repoCallback, "ties");
    }

    public void trackLosses(RepoCallback<Integer> repoCallback) {
        trackUserStat(repoCallback, "losses");
    }

    /**
     * Listens on "stats/allTime/<id>/<stat>". Unlike the profile trackers, a missing value is
     * reported as 0 instead of being skipped.
     */
    private void trackUserStat(final RepoCallback<Integer> repoCallback, String stat) {
        tracker.addTracker(BrawlClubApp.baseRef.child("stats/allTime/" + LocalPlayer.id + "/" + stat), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();
                if (children != null) {
                    // This local shadows the stat parameter, which is only used to build the path
                    // above.
                    Integer stat = dataSnapshot.getValue(Integer.class);
                    // A player with no recorded ties gets onSuccess(0) here, so callers always
                    // receive a number.
                    if (stat == null) stat = 0;
                    repoCallback.onSuccess(stat);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                repoCallback.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Live counterpart of getPlayerStats. It uses the same listener logic but registers with the
     * tracker, so it keeps firing until destroy().
     */
    public void trackPlayerStats(final RepoCallback<PlayerStats> repoCallback) {
        tracker.addTracker(BrawlClubApp.baseRef.child("stats/allTime/" + LocalPlayer.id), getPlayerStatsListener(repoCallback));
    }

    /**
     * One-shot read, not registered with the tracker. It fires once, and destroy() has no effect
     * on it.
     */
    public void getPlayerStats(RepoCallback<PlayerStats> repoCallback) {
        DatabaseReference ref = BrawlClubApp.baseRef.child("stats/allTime/" + LocalPlayer.id);
        ref.addListenerForSingleValueEvent(getPlayerStatsListener(repoCallback));
    }

    /**
     * Shared by the live and one-shot reads. An absent stats node becomes a default-constructed
     * PlayerStats, so the callback never receives null.
     */
    private ValueEventListener getPlayerStatsListener(RepoCallback<PlayerStats> repoCallback) {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                PlayerStats playerStats = dataSnapshot.getValue(PlayerStats.class);
                if (playerStats == null) {
                    playerStats = new PlayerStats();
                }
                repoCallback.onSuccess(playerStats);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                repoCallback.onError(databaseError.getMessage());
            }
        };
    }

    /**
     * A missing user record is passed on as onSuccess(null) rather than as an error. Callers tell
     * a player with no record apart from a failed read by checking for null.
     */
    public void getUser(final RepoCallback<User> repoCallback) {
        BrawlClubApp.baseRef.child("user/" + LocalPlayer.id).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() == null) {
                            repoCallback.onSuccess(null);
                        } else {
                            User user = dataSnapshot.getValue(User.class);
                            // A list with no entries has no node in the database, so both
                            // inventory lists are replaced with empty LinkedLists when absent.
                            // Callers can then iterate them without a null check.
                            if (user.getInventory().getInventoryItems() == null) {
                                user.getInventory().setInventoryItems(new LinkedList<InventoryItem>());
                            }
                            if (user.getInventory().getInventoryUnits() == null) {
                                user.getInventory().setInventoryUnits(new LinkedList<InventoryUnit>());
                            }
                            repoCallback.onSuccess(user);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                        // A fixed message is passed on; the DatabaseError's own text is not
                        // forwarded.
                        repoCallback.onError("Error on getUser on UserRepo.");
                    }
                }
        );
    }

    /**
     * Live version of getUser with the same inventory defaults. Unlike getUser, a missing record
     * produces no callback at all.
     */
    public void trackUser(final RepoCallback<User> userTracker) {
        tracker.addTracker(BrawlClubApp.baseRef.child("user/" + LocalPlayer.id),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            User user = dataSnapshot.getValue(User.class);
                            if (user.getInventory().getInventoryItems() == null) {
                                user.getInventory().setInventoryItems(new LinkedList<InventoryItem>());
                            }
                            if (user.getInventory().getInventoryUnits() == null) {
                                user.getInventory().setInventoryUnits(new LinkedList<InventoryUnit>());
                            }

                            userTracker.onSuccess(user);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError firebaseError) {
                        userTracker.onError("Error on getUser on UserRepo.");
                    }
                }
        );
    }

    /**
     * Delegates to the shared tracker, which covers only the tracked listeners. The one-shot reads
     * finish on their own.
     */
    @Override
    public void destroy() {
        tracker.destroy();
    }
}
