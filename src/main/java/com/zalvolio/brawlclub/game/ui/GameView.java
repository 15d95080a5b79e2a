/*
 * A FrameLayout that hosts the board. It inflates game_view, takes cell, unit and trap views as
 * children, and keeps the cell size that the activity computes after layout. setCellSize pushes
 * that size to every Sizeable child. During the reposition period it also covers the top of the
 * board with a translucent overlay until repositionPeriodFinished removes it. Traps arrive and
 * leave through EventBus events, and onDestroy unregisters and destroys the GameState it was
 * given.
 */
package com.zalvolio.brawlclub.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.factory.UnitViewFactory;
import com.zalvolio.brawlclub.game.ui.entity.Sizeable;
import com.zalvolio.brawlclub.game.ui.entity.view.CellView;
import com.zalvolio.brawlclub.game.ui.entity.view.TrapView;
import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.TrapAddedEvent;
import com.zalvolio.brawlclub.model.event.TrapDeletedEvent;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GameView extends FrameLayout{

    /**
     * The side of one square cell in pixels; it is 0 until setCellSize is called.
     */
    protected int cellSize;
    private GameState gameState;
    private final SpriteManagerController spriteManagerController;

    private final View repositionOverlay;

    public GameView(Context context, GameState gameState, SpriteManagerController spriteManagerController) {
        super(context);

        this.gameState = gameState;
        this.spriteManagerController = spriteManagerController;

        inflate(getContext(), layout(), this);

        EventBus.getDefault().register(this);

        repositionOverlay = new View(getContext());
        setBackgroundColor(Color.RED);
    }

    protected int layout() {
        return R.layout.game_view;
    }

    public void setCellSize(int cellSize) {
        this.cellSize = cellSize;
        updateCellSizes();

        // The overlay height depends on the cell size, so the overlay can only be placed once that
        // size is known.
        if (gameState.isRepositionPeriod()) {
            updateRepositionPeriodOverlay();
        }
    }

    public int getCellSize() {
        return cellSize;
    }

    public void updateCellSizes() {
        // Only the children present now are resized. Traps added later get their size in
        // onTrapAddedEvent.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child instanceof  Sizeable) {
                Sizeable sizeable = (Sizeable) child;
                sizeable.setSize(cellSize);
            }
        }
    }

    private void updateRepositionPeriodOverlay() {
        if (gameState.isRepositionPeriod()) {
            // The overlay spans the full width and eight cell rows from the top: with a 135 px
            // cell it is 1080 px tall. It is a single View instance, so it can be attached only
            // once until repositionPeriodFinished removes it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    cellSize * 8);
            params.gravity = Gravity.TOP;

            repositionOverlay.setLayoutParams(params);
            repositionOverlay.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.translucent_black));

            addView(repositionOverlay);
        }
    }

    public void updatePlayer(Player player) {
        UnitViewFactory unitViewFactory = new UnitViewFactory(getContext(), spriteManagerController);

        // Each unit gets a new view and is linked to it as its presenter. The view is then
        // registered in GameState under the unit's id before it is added here.
        for (Unit u : player.getUnits()) {
            UnitView unitView = unitViewFactory.createView(u);
            u.setUnitPresenter(unitView);

            gameState.addUnitView(u.getId(), unitView);
            addView(unitView);
        }
    }

    public void addCellsToGameView() {
        CellView[][] cells = gameState.getCells();

        for (CellView[] cellRow : cells) {
            for (CellView cell : cellRow) {
                addView(cell);
            }
        }
    }

    public void repositionPeriodFinished() {
        removeView(repositionOverlay);
    }

    public void addTrap(TrapView trap) {
        addView(trap);
    }

    @Subscribe
    public void onTrapAddedEvent(TrapAddedEvent trapAddedEvent) {
        TrapView trap = trapAddedEvent.getTrapView();
        // The trap is given the current cell size before it is added, since updateCellSizes only
        // reaches the children present when it runs.
        trap.setSize(cellSize);

        addTrap(trap);
    }

    @Subscribe
    public void onTrapDeletedEvent(TrapDeletedEvent trapDeletedEvent) {
        removeView(trapDeletedEvent.getTrapView());
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // The null check makes a second onDestroy skip destroying the state again.
        if (gameState != null) {
            gameState.destroy();
            gameState = null;
        }
    }
}
