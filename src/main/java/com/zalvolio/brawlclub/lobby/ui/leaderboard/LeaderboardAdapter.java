/*
 * Turns the list of LeaderboardUser items held by BaseAdapter into RecyclerView rows, each row a
 * LeaderboardUserView filled with its one-based rank and that user's data.
 */
package com.zalvolio.brawlclub.lobby.ui.leaderboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalvolio.brawlclub.model.network.LeaderboardUser;
import com.zalvolio.commons.adapter.BaseAdapter;

public class LeaderboardAdapter extends BaseAdapter<LeaderboardUser, LeaderboardAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LeaderboardUserView view;

        public ViewHolder(LeaderboardUserView itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    public LeaderboardAdapter(Context context) {
        super(context);
    }

    @Override
    public LeaderboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row gets a new view built from the adapter's context; parent and viewType are not
        // used, so every row has the same view type.
        return new ViewHolder(new LeaderboardUserView(context));
    }

    @Override
    public void onBindViewHolder(LeaderboardAdapter.ViewHolder holder, int position) {
        // The rank shown is position plus one, so the item at position 0 shows rank 1, and ranks
        // follow the order in which the owner filled the adapter.
        holder.view.populate(position + 1, get(position));
    }
}
