/*
 * Feeds Comment items from BaseAdapter's list into a RecyclerView and builds each row as a
 * CommentView that carries the like-click listener given at construction. Binding casts the
 * holder's item view back to CommentView and hands it the comment at that position, and the view
 * decides by itself whether to animate.
 */
package com.zalvolio.brawlclub.lobby.ui.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolio.brawlclub.model.community.Comment;
import com.zalvolio.commons.adapter.BaseAdapter;

public class CommentAdapter extends BaseAdapter<Comment, CommentAdapter.CommentViewHolder> {

    private CommentView.CommentClickListener listener;

    public CommentAdapter(Context context, CommentView.CommentClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same listener instance, so one handler serves likes from all comments
        // in the list.
        return new CommentViewHolder(new CommentView(context, listener));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        ((CommentView) holder.itemView).populate(get(position));
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
