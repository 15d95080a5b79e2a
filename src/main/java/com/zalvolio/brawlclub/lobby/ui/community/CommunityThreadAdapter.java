/*
 * Supplies CommunityThread items from BaseAdapter's list to a RecyclerView, one
 * CommunityThreadView per row, each carrying the thread click listener passed in. The holder keeps
 * the view with its concrete type, so binding can call populate without a cast.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalvolio.brawlclub.model.community.CommunityThread;
import com.zalvolio.commons.adapter.BaseAdapter;

public class CommunityThreadAdapter extends BaseAdapter<CommunityThread, CommunityThreadAdapter.ThreadViewHolder> {

    private CommunityThreadView.ThreadClickListener listener;

    public CommunityThreadAdapter(Context context, CommunityThreadView.ThreadClickListener threadClickListener) {
        super(context);
        this.listener = threadClickListener;
    }

    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThreadViewHolder(new CommunityThreadView(context, listener));
    }

    @Override
    public void onBindViewHolder(ThreadViewHolder holder, int position) {
        // The thread view compares and redraws itself; the adapter only passes the item at this
        // position.
        holder.view.populate(get(position));
    }

    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same object as itemView, kept with its concrete type.
         */
        CommunityThreadView view;

        ThreadViewHolder(CommunityThreadView view) {
            super(view);
            this.view = view;
        }
    }
}
