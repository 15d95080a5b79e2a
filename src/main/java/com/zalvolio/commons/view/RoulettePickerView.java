/*
 * A horizontal, effectively endless picker: a RecyclerView fed by a CircularAdapter, plus back and
 * forward buttons. On each scroll every visible item gets a normalized offset from the center and
 * a selected or unselected call, and the item whose bounds contain the center becomes
 * currentPosition. When scrolling goes idle, animateToMiddle nudges the list in steps every 10 ms
 * until that item is centered. setAdapter must come before getSelected and notifyUpdateInMiddle.
 */
package com.zalvolio.commons.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvolio.commons.R;
import com.zalvolio.commons.adapter.CircularAdapter;

public class RoulettePickerView extends FrameLayout {

    /**
     * True while a centering loop runs; cleared only once the centered item is within a pixel of
     * the middle, so another idle event cannot start a second loop.
     */
    private boolean autoScrolling = false;
    /**
     * Adapter position, not a real item index, of the item last found under the center.
     */
    private int currentPosition = 0;

    private View backButton;
    private View forwardButton;

    public interface Listener {
        public void onViewOffsetUpdated(View v, float offset);

        public void onViewSelected(View v, int position);

        public void onViewUnselected(View v, int position);
    }

    private CircularAdapter adapter;

    private RecyclerView recyclerView;

    private LinearLayoutManager llm;

    private Handler handler;

    /**
     * Intercepting every touch keeps the list from scrolling or passing taps to its items; the
     * buttons sit outside it and still work.
     */
    private RecyclerView.SimpleOnItemTouchListener killTouchEventsListener = new RecyclerView.SimpleOnItemTouchListener() {
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            return true;
        }
    };

    /**
     * A no-op default so scroll callbacks can call the listener before setListener is used.
     */
    private Listener listener = new Listener() {
        @Override
        public void onViewSelected(View v, int position) {
        }

        @Override
        public void onViewUnselected(View v, int position) {
        }

        @Override
        public void onViewOffsetUpdated(View v, float offset) {
        }
    };

    public RoulettePickerView(Context context) {
        super(context);
        init();
    }

    public RoulettePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoulettePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new Handler();
        View.inflate(getContext(), R.layout.view_roulette_picker, this);
        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.back_button);
        forwardButton = findViewById(R.id.forward_button);
        llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!autoScrolling) {
                            autoScrolling = true;
                            animateToMiddle();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (int position = llm.findFirstVisibleItemPosition();
                     position <= llm.findLastVisibleItemPosition();
                     position++) {
                    View view = llm.findViewByPosition(position);
                    // Example: width 1000 gives center 500; a view spanning 700 to 900 has center
                    // 800, distance -300 and normalized offset -0.6, so views left of center get
                    // positive values.
                    float recyclerViewCenterX = recyclerView.getWidth() / 2f;
                    float viewCenterX = (view.getRight() + view.getLeft()) / 2f;
                    float distanceFromCenterX = recyclerViewCenterX - viewCenterX;
                    float normalizedDistanceFromCenterX = distanceFromCenterX / recyclerViewCenterX;
                    listener.onViewOffsetUpdated(view, normalizedDistanceFromCenterX);

                    // It contains the middle of the parent
                    if (view.getLeft() < recyclerViewCenterX && recyclerViewCenterX < view.getRight()) {
                        currentPosition = position;
                        listener.onViewSelected(view, currentPosition);
                    } else {
                        listener.onViewUnselected(view, position);
                    }
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                swipe(Direction.LEFT);
            }
        });

        forwardButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                swipe(Direction.RIGHT);
            }
        });
    }

    public Object getSelected() {
        return adapter.get(currentPosition);
    }

    public View getSelectedView() {
        // Returns null if that position is not laid out.
        return llm.findViewByPosition(currentPosition);
    }

    public void notifyUpdateInMiddle() {
        for (int position = llm.findFirstVisibleItemPosition();
             position <= llm.findLastVisibleItemPosition();
             position++) {
            adapter.notifyItemChanged(position);
        }
        // Scrolling one pixel and back leaves the position unchanged but makes onScrolled send
        // fresh offsets and selection for the rebound views.
        recyclerView.scrollBy(1, 0);
        recyclerView.scrollBy(-1, 0);
    }

    @Override
    public void setClickable(boolean clickable) {
        if (clickable) {
            recyclerView.removeOnItemTouchListener(killTouchEventsListener);
        } else {
            recyclerView.addOnItemTouchListener(killTouchEventsListener);
        }
    }

    private void animateToMiddle() {
        float recyclerViewCenterX = recyclerView.getWidth() / 2f;
        // If no view contains the center this stays -1, which is not below 1 in size, so the step
        // below is floor(-0.1) = -1 and the list moves one pixel left per step until some view
        // does.
        float distanceFromCenterX = -1; // A very small value
        for (int position = llm.findFirstVisibleItemPosition();
             position <= llm.findLastVisibleItemPosition();
             position++) {
            View view = llm.findViewByPosition(position);
            if (view.getLeft() < recyclerViewCenterX && recyclerViewCenterX < view.getRight()) {
                float viewCenterX = (view.getRight() + view.getLeft()) / 2f;
                distanceFromCenterX = viewCenterX - recyclerViewCenterX;
                break;
            }
        }
        // Each step covers 10% of the distance: 57 pixels gives floor(5.7) = 5, so steps shrink
        // near the center; a half-pixel remainder ends the loop.
        float distancePercentageToScroll = 0.1f;
        if (Math.abs(distanceFromCenterX) < 1) {
            autoScrolling = false;
        } else {
            int scrolledPixels = (int) Math.floor(distanceFromCenterX * distancePercentageToScroll);
            // A positive distance under 10, such as 4, floors to 0; ceil gives 1 so the loop still
            // advances.
            if (scrolledPixels == 0) {
                scrolledPixels = (int) Math.ceil(distanceFromCenterX * distancePercentageToScroll);
            }
            recyclerView.scrollBy(scrolledPixels, 0);
            // Reposting after 10 ms lets each step read the layout produced by the previous
            // scroll.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToMiddle();
                }
            }, 10);
        }
    }

    public void setAdapter(CircularAdapter adapter, int itemPosition) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Starting deep in the range leaves room to scroll both ways; real count 5 and
        // itemPosition 2 give 500001, which is congruent to itemPosition minus one modulo the real
        // count.
        recyclerView.scrollToPosition(100000 * adapter.getRealItemCount() + itemPosition - 1);
    }

    public void setListener(@NonNull Listener listener) {
        this.listener = listener;
    }

    public void roll() {
        // Math.random()*60 truncates to 0 through 59, so the target lies 10 to 69 positions past
        // the first visible item; the idle event afterwards centers the result.
        recyclerView.smoothScrollToPosition(llm.findFirstVisibleItemPosition()
                + (10 + (int) (Math.random() * 60)));
    }

    private void swipe(Direction direction) {
        for (int position = llm.findFirstVisibleItemPosition();
             position <= llm.findLastVisibleItemPosition();
             position++) {
            View view = llm.findViewByPosition(position);
            float recyclerViewCenterX = recyclerView.getWidth() / 2f;
            if (view.getLeft() < recyclerViewCenterX && recyclerViewCenterX < view.getRight()) {
                // Scrolls one item width, left for back and right for forward; if no view contains
                // the center, nothing moves.
                recyclerView.smoothScrollBy(direction.factor * view.getWidth(), 0);
                break;
            }
        }
    }

    private enum Direction {
        RIGHT(1), LEFT(-1);

        /**
         * Multiplies the item width in swipe to set the scroll direction.
         */
        int factor;

        Direction(int factor) {

            this.factor = factor;

        }
    }
}
