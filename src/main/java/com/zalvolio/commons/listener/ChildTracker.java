/*
 * Callbacks for an element being added, changed or removed.
 */
package com.zalvolio.commons.listener;

public interface ChildTracker<T>{

    void onChildAdded(T elem);

    void onChildChanged(T elem);

    void onChildRemoved(T elem);
}
