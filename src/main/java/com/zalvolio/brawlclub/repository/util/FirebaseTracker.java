/*
 * Records every Firebase listener it attaches, together with the reference or query it was
 * attached to, so destroy can detach all of them in one call. Four sets split the pairs by target
 * kind and listener kind, matching the four addTracker overloads. Each overload calls the Firebase
 * add method for its listener kind. After destroy all sets are empty, so the tracker can take new
 * listeners, and a second destroy removes nothing.
 */
package com.zalvolio.brawlclub.repository.util;

import android.util.Pair;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.HashSet;
import java.util.Set;

public class FirebaseTracker implements Destroyable {

    private Set<Pair<DatabaseReference, ChildEventListener>> childListeners;
    private Set<Pair<DatabaseReference, ValueEventListener>> nodeListeners;

    private Set<Pair<Query, ValueEventListener>> queryListeners;
    private Set<Pair<Query, ChildEventListener>> childQueryListeners;

    public FirebaseTracker() {
        this.childListeners = new HashSet<>();
        this.nodeListeners = new HashSet<>();
        this.queryListeners = new HashSet<>();
        this.childQueryListeners = new HashSet<>();
    }

    public void addTracker(DatabaseReference ref, ChildEventListener listener) {
        // The listener is attached before it is recorded, so the set holds only registrations that
        // Firebase accepted without throwing.
        ref.addChildEventListener(listener);
        childListeners.add(new Pair<>(ref, listener));
    }

    public void addTracker(DatabaseReference ref, ValueEventListener listener) {
        ref.addValueEventListener(listener);
        nodeListeners.add(new Pair<>(ref, listener));
    }

    /**
     * DatabaseReference extends Query, so an argument typed as DatabaseReference resolves to the
     * more specific overloads above. Only plain queries reach this one and the next.
     */
    public void addTracker(Query queryRef, ValueEventListener listener) {
        queryRef.addValueEventListener(listener);
        queryListeners.add(new Pair<>(queryRef, listener));
    }

    public void addTracker(Query queryRef, ChildEventListener childEventListener) {
        queryRef.addChildEventListener(childEventListener);
        childQueryListeners.add(new Pair<>(queryRef, childEventListener));
    }

    @Override
    public void destroy() {
        // Each listener is removed from the same reference or query it was added to, because
        // Firebase removes listeners per target.
        for(Pair<DatabaseReference, ValueEventListener> listener : nodeListeners) {
            listener.first.removeEventListener(listener.second);
        }
        for(Pair<Query, ValueEventListener> listener : queryListeners) {
            listener.first.removeEventListener(listener.second);
        }
        for(Pair<DatabaseReference, ChildEventListener> listener : childListeners) {
            listener.first.removeEventListener(listener.second);
        }
        for(Pair<Query, ChildEventListener> listener : childQueryListeners) {
            listener.first.removeEventListener(listener.second);
        }

        // Clearing after the loops drops the stored pairs, so a repeated destroy has nothing left
        // to remove.
        nodeListeners.clear();
        queryListeners.clear();
        childListeners.clear();
        childQueryListeners.clear();
    }
}
