// Stand-in for the Firebase Realtime Database client (not served): see FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, Collections.unmodifiableList(path));
    }

    /** A path of one or more segments below this one, as "a/b/c". */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.add(segment);
        }
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return FirebaseDatabase.key(path);
    }

    public void setValue(Object value) {
        database.write(path, Tree.toNode(value));
    }

    public void runTransaction(Transaction.Handler handler) {
        database.transaction(path, handler);
    }
}
