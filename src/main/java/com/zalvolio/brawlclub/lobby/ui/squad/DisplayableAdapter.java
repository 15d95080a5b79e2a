/*
 * Feeds a list of Displayable entries into PickableRouletteItemView cells for a circular
 * RecyclerView. Each cell shows its entry's image and quantity, and every cell's bigger image is
 * wired to the one click listener given at construction. Entries are read through get(position)
 * from CircularAdapter.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalvolio.brawlclub.model.network.Displayable;
import com.zalvolio.commons.adapter.CircularAdapter;

public class DisplayableAdapter extends CircularAdapter<Displayable, DisplayableAdapter.ViewHolder> {

    /**
     * Shared by all cells; the listener must tell the clicked cell apart from the view it
     * receives.
     */
    private View.OnClickListener middleViewClickListener;

    public DisplayableAdapter(Context context, View.OnClickListener onMiddleViewClickListener) {
        super(context);
        this.middleViewClickListener = onMiddleViewClickListener;
    }

    @Override
    public DisplayableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code with the context-only constructor, the one that inflates and
        // binds the item layout.
        return new DisplayableAdapter.ViewHolder(new PickableRouletteItemView(context));
    }

    @Override
    public void onBindViewHolder(DisplayableAdapter.ViewHolder holder, int position) {
        final Displayable displayable = get(position);
        holder.pickableRouletteItemView.populate(displayable.getRes(), displayable.getQuantity());
        // The listener is set again on each bind, so recycled cells keep it.
        holder.pickableRouletteItemView.setBiggerButtonClickListener(middleViewClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        PickableRouletteItemView pickableRouletteItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a PickableRouletteItemView.
            this.pickableRouletteItemView = (PickableRouletteItemView) itemView;
        }
    }
}
