/*
 * Keeps the latest two values of one Firebase Realtime Database node and passes each new value to
 * registered listeners. The constructor attaches a value listener through a FirebaseTracker. Each
 * snapshot that has a value shifts current into previous, stores the new value and calls the
 * listeners in the order they were added. Listeners added as once are removed after their first
 * call. Readers pass a fallback that is returned while a slot is still null.
 */
package com.zalvolio.brawlclub.repository.history;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.repository.util.FirebaseTracker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HistoryRepo<T> {

    public interface ValueChangeListener<T> {
        void onValueChange(T newValue);
    }

    private class ValueChangeListenerContainer {

        private ValueChangeListener valueChangeListener;
        private boolean once;

        public ValueChangeListenerContainer(ValueChangeListener valueChangeListener, boolean once) {
            this.valueChangeListener = valueChangeListener;
            this.once = once;
        }

        public ValueChangeListener getValueChangeListener() {
            return valueChangeListener;
        }

        public boolean isOnce() {
            return once;
        }
    }

    private T currentValue;
    private T previousValue;

    private List<ValueChangeListenerContainer> valueChangeListenerContainers;
    /**
     * Holds the database listener registration made in the constructor.
     */
    private FirebaseTracker firebaseTracker;

    public HistoryRepo(String path, Class<T> type) {
        this.valueChangeListenerContainers = new LinkedList<>();
        this.firebaseTracker = new FirebaseTracker();
        this.firebaseTracker.addTracker(BrawlClubApp.baseRef.child(path), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Snapshots without a value, such as a missing or deleted node, are ignored, so
                // the stored values and listeners stay unchanged.
                if(dataSnapshot != null && dataSnapshot.getValue() != null) {
                    T value = dataSnapshot.getValue(type);
                    // The old current value moves to previous before it is overwritten. After the
                    // first update previous is still null.
                    previousValue = currentValue;
                    currentValue = value;
                    // The stored values are updated before listeners run, so a listener reading
                    // getPreviousValue sees the value just replaced.
                    notifyValueChangeListeners(value);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void addValueChangeListenerOnce(ValueChangeListener valueChangeListener) {
        addValueChangeListener(valueChangeListener, true);
    }

    public void addValueChangeListener(ValueChangeListener valueChangeListener) {
        addValueChangeListener(valueChangeListener, false);
    }

    private void addValueChangeListener(ValueChangeListener valueChangeListener, boolean once) {
        this.valueChangeListenerContainers.add(new ValueChangeListenerContainer(valueChangeListener, once));
    }

    private void notifyValueChangeListeners(T value) {
        // An explicit iterator lets once-listeners be removed during the walk with
        // iterator.remove. Removing through the list inside the loop would throw
        // ConcurrentModificationException.
        for(Iterator<ValueChangeListenerContainer> iterator = valueChangeListenerContainers.iterator(); iterator.hasNext();) {
            ValueChangeListenerContainer valueChangeListenerContainer = iterator.next();
            valueChangeListenerContainer.getValueChangeListener().onValueChange(value);
            if(valueChangeListenerContainer.isOnce())
                iterator.remove();
        }
    }

    public T getCurrentValue(T ifNull) {
        // For example, getCurrentValue(0) returns 0 until the first snapshot arrives.
        return this.currentValue != null ? this.currentValue : ifNull;
    }

    public T getPreviousValue(T ifNull) {
        return this.previousValue != null ? this.previousValue : ifNull;
    }

}
