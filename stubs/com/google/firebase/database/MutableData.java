// Stand-in for the Firebase Realtime Database client (not served): see FirebaseDatabase.
package com.google.firebase.database;

/** The value a transaction sees and changes. */
public class MutableData {
    Object node;

    MutableData(Object node) {
        this.node = node;
    }

    public Object getValue() {
        return Tree.toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return Tree.toObject(node, valueType);
    }

    public void setValue(Object value) {
        node = Tree.toNode(value);
    }
}
