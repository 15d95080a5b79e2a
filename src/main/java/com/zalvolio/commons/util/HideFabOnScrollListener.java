package com.zalvolio.commons.util;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;

/**
 * Hides the button while the list scrolls down and shows it again when it scrolls up.
 */
public class HideFabOnScrollListener extends RecyclerView.OnScrollListener {

    private final FloatingActionButton fab;

    public HideFabOnScrollListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            fab.hide();
        } else if (dy < 0) {
            fab.show();
        }
    }
}
