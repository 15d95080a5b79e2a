/*
 * One board cell drawn as stacked layers: a background, an optional wall and a top overlay. The
 * overlay reflects reach state or path highlighting. Actionable cells hide the wall and never load
 * a wall image, while other cells show wallIdRes. Path highlighting wins over reach colours: the
 * reach state is stored even while on the path and is repainted once the path flag clears. Size
 * changes also reposition the cell at its grid coordinates.
 */
package com.zalvolio.brawlclub.game.ui.entity.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.ui.entity.Sizeable;
import com.zalvolio.brawlclub.model.ReachState;
import com.zalvolio.brawlclub.model.entities.Cell;
import com.zalvolio.commons.view.BaseFLView;

public class CellView extends BaseFLView implements Sizeable {

    private final Cell cell;

    private ImageView wallView;
    private ImageView backgroundView;
    private View topOverlayView;
    private View bottomOverlayView;

    /**
     * Actionable cells hide the wall layer; non-actionable cells show the wall image from
     * wallIdRes.
     */
    private final boolean isActionable;

    /**
     * True while the cell is part of the highlighted path; it then owns the top overlay.
     */
    boolean isPartOfPath;

    private int cellIdRes;
    private int wallIdRes;

    /**
     * The last reach state set. It is kept so it can be restored when the path highlight is
     * removed.
     */
    ReachState reachState = ReachState.NONE;

    public CellView(Context context, @DrawableRes int cellIdRes, @DrawableRes int wallIdRes, Cell cell, boolean isActionable) {
        super(context, false);
        this.cell = cell;
        this.isActionable = isActionable;
        this.cellIdRes = cellIdRes;
        this.wallIdRes = wallIdRes;

        initialize();
    }

    public CellView(Context context, @DrawableRes int cellIdRes, Cell cell, boolean isActionable) {
        // The wall resource is set to -1, which suits actionable cells that never load a wall
        // image.
        this(context, cellIdRes, -1, cell, isActionable);
    }

    @Override
    protected int layout() {
        return R.layout.cell_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setUi(View view) {
        wallView = view.findViewById(R.id.cell_wall);
        backgroundView = view.findViewById(R.id.cell_background);
        bottomOverlayView = view.findViewById(R.id.cell_bottom_overlay);
        topOverlayView = view.findViewById(R.id.cell_top_overlay);
    }

    @Override
    protected void populate() {
        if (isActionable) {
            wallView.setVisibility(View.GONE);
        }
        updateImage();
    }

    public void updateImage() {
        if (!isActionable) {
            wallView.setImageResource(wallIdRes);
        }
        backgroundView.setBackgroundResource(cellIdRes);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void setSize(int size) {
        // Casts the existing layout params, so the view must already sit in a FrameLayout-style
        // parent with params set.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = size;
        params.height = size;
        setLayoutParams(params);

        syncPositionOnScreen(size);
    }

    public void syncPositionOnScreen(int size) {
        // Uses pixel position equal to grid coordinate times size: cell (3, 5) at size 40 goes to
        // 120, 200.
        setX(cell.getX() * size);
        setY(cell.getY() * size);
    }

    public void setReachState(ReachState reachState) {
        this.reachState = reachState;
        // While on the path the state is only recorded, so the path colour is not overwritten.
        if (!isOnPath()) {
            int drawableId = 0;
            switch (reachState) {
                case MOVE_ONLY:
                    drawableId = R.color.cell_move_only;
                    break;
                case ATTACK_ONLY:
                    drawableId = R.color.cell_attack_only;
                    break;
                case ALL:
                    drawableId = R.color.cell_reachable_complete;
                    break;
            }

            // NONE, or any unlisted state, leaves drawableId at 0 and clears the overlay.
            if (drawableId == 0) {
                topOverlayView.setBackground(null);
            } else {
                topOverlayView.setBackgroundColor(ContextCompat.getColor(getContext(), drawableId));
            }
        }
    }

    public void setOnPath(boolean value) {
        isPartOfPath = value;
        if (isPartOfPath) {
            topOverlayView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_on_path));
        } else {
            topOverlayView.setBackground(null);
            // Reapplies the stored reach state so the cell returns to its reach colour.
            setReachState(reachState);
        }
    }

    public boolean isOnPath() {
        return isPartOfPath;
    }

    public Cell getCell() {
        return cell;
    }

    /**
     * Releases the drawables and drops the view references; the top and bottom overlays are left
     * untouched.
     */
    public void destroy() {
        if (backgroundView != null) {
            backgroundView.setImageResource(0);
            backgroundView.setBackgroundResource(0);
            backgroundView.setBackground(null);
            backgroundView = null;
        }

        if (wallView != null) {
            wallView.setImageResource(0);
            wallView.setBackgroundResource(0);
            wallView.setBackground(null);
            wallView = null;
        }
    }
}
