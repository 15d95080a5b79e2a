/*
 * Adapter that reports Integer.MAX_VALUE rows so a list can scroll almost endlessly, mapping each
 * position back to a real element by modulo.
 */
package com.zalvolio.commons.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class CircularAdapter<T, VH extends RecyclerView.ViewHolder>
        extends BaseAdapter<T, VH> {

    public CircularAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public int getRealItemCount() {
        return super.getItemCount();
    }

    @Override
    public T get(int position) {
        return super.get(position % dataSet.size());
    }

    @Override
    public void replace(T entity) {
        super.replace(entity);
    }

}
