// Stand-in for the Firebase Realtime Database client (not served): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/** A place in the database to listen to. */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Tells the listener the current value, later, and again on each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, false);
        return listener;
    }

    /** Tells the listener of each existing child, later, and of each child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, true);
    }

    /** The value now, in a task already complete; a server may wait on it from any thread. */
    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(FirebaseDatabase.key(path), database.read(path)));
    }

    public void removeEventListener(ValueEventListener listener) {
        database.stopListening(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.stopListening(path, listener);
    }
}
