/*
 * RecyclerView adapter base that keeps two lists: dataSet, the rows currently shown, and
 * unfilteredDataSet, every element added. The mutators change both lists and then send the
 * matching notify call for dataSet positions. filter rebuilds dataSet from the full list by a
 * predicate, and unfilter restores it. Elements are found with indexOf, so equals decides identity
 * and only the first equal element is matched.
 */
package com.zalvolio.commons.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected ArrayList<T> dataSet;
    private ArrayList<T> unfilteredDataSet;
    protected Context context;

    public BaseAdapter(Context context) {
        dataSet = new ArrayList<>();
        unfilteredDataSet = new ArrayList<>();
        this.context = context;
    }

    /**
     * Returns null and logs an error instead of throwing when index is outside dataSet.
     */
    public T get(int index) {
        T elem = null;
        if(index >= 0 && index < dataSet.size()) {
            elem = dataSet.get(index);
        } else {
            Log.e(getClass().getSimpleName(), "Invalid index " + index +
                    ". Could not retrieve element");
        }
        return elem;
    }

    public void replace(T entity) {
        // A filter leaves positions in dataSet that differ from those in unfilteredDataSet, so
        // each list is searched on its own.
        final int position = getItemPosition(entity);
        if(position >= 0) {
            dataSet.set(position, entity);
            unfilteredDataSet.set(unfilteredDataSet.indexOf(entity), entity);
            notifyItemChanged(position);
        }
    }

    public void remove(T entity) {
        final int position = getItemPosition(entity);
        if(position >= 0) {
            dataSet.remove(position);
            unfilteredDataSet.remove(entity);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Notifies each shown row separately, so every visible holder is rebound without changing the
     * list.
     */
    public void updateAll() {
        for(int i = 0; i < dataSet.size(); i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * position must be in 0..size, or ArrayList throws IndexOutOfBoundsException. The same index
     * is used in both lists, but the end of dataSet is the end of the full list.
     */
    public final void insert(T elem, int position) {
        dataSet.add(position, elem);
        // Example: with 3 of 10 elements shown, insert at 3 makes dataSet size 4, so the element
        // goes at index 10 of the full list; insert at 1 uses index 1 in both lists.
        unfilteredDataSet.add(position == dataSet.size() - 1 ? unfilteredDataSet.size() : position, elem);
        notifyItemInserted(position);
    }

    public final void appendTop(T elem) {
        insert(elem, 0);
    }

    public final void appendTopAll(Collection<T> elements) {
        dataSet.addAll(0, elements);
        unfilteredDataSet.addAll(0, elements);
        notifyItemRangeInserted(0, elements.size());
    }

    public final void appendBottom(T elem) {
        insert(elem, dataSet.size());
    }

    public final void appendBottomAll(Collection<T> elements) {
        int addIndex = dataSet.size();
        dataSet.addAll(addIndex, elements);
        unfilteredDataSet.addAll(elements);
        notifyItemRangeInserted(addIndex, elements.size());
    }

    public final void remove(int index) {
        if(index >= 0 && index < dataSet.size()) {
            T elem = dataSet.remove(index);
            unfilteredDataSet.remove(elem);
            notifyItemRemoved(index);
        } else {
            Log.e(getClass().getSimpleName(), "Invalid index " + index +
                    ". Could not remove element");
        }
    }

    public final void clear() {
        int size = dataSet.size();
        dataSet.clear();
        unfilteredDataSet.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Removal of all shown rows is notified before the matches are added one at a time, so each
     * insert notification's position equals the number of rows added so far.
     */
    public final void filter(Predicate<T> predicate) {
        int size = dataSet.size();
        dataSet.clear();
        notifyItemRangeRemoved(0, size);
        int pos = 0;
        for(T elem: unfilteredDataSet) {
            if(predicate.apply(elem)) {
                dataSet.add(elem);
                notifyItemInserted(pos++);
            }
        }
    }

    /**
     * Restores every element in its full-list order, dropping any filter.
     */
    public final void unfilter() {
        int size = dataSet.size();
        dataSet.clear();
        notifyItemRangeRemoved(0, size);
        dataSet.addAll(unfilteredDataSet);
        notifyItemRangeInserted(0, dataSet.size());
    }

    /**
     * Returns the live shown list, not a copy, so changes made through it bypass the notify calls
     * and the full list.
     */
    public List<T> getDataSet() {
        return this.dataSet;
    }

    public final int getItemPosition(T elem) {
        return dataSet.indexOf(elem);
    }
}
