/*
 * Trap drawn as a looping idle animation on an AnimationControllerView. It has a second state that
 * holds a single frame, reached through the TRIGGER_ACTIVATE transition. It is sized and placed on
 * the grid like cells. When its trap is removed, it posts a TrapDeletedEvent carrying itself so
 * other code can react.
 */
package com.zalvolio.brawlclub.game.ui.entity.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.animations.view.AnimationControllerView;
import com.zalvolio.animations.view.AnimationFrames;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.ui.entity.Sizeable;
import com.zalvolio.brawlclub.game.ui.entity.TrapPresenter;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.event.TrapDeletedEvent;
import com.zalvolio.commons.view.BaseFLView;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class TrapView extends BaseFLView implements Sizeable, TrapPresenter {

    private static final String TRIGGER_ACTIVATE = "TRIGGER_ACTIVATE";

    private final Trap trap;
    /**
     * Must hold at least one frame, since the activated state reuses the first one.
     */
    private final ArrayList<Integer> idleFrames;

    @BindView(R.id.trap_view_animation_controller)
    AnimationControllerView animationControllerView;

    public TrapView(Context context, ArrayList<Integer> idleDrawableIds, Trap trap) {
        super(context, false);
        this.idleFrames = idleDrawableIds;
        this.trap = trap;
        initialize();
    }

    @Override
    protected int layout() {
        return R.layout.trap_layout;
    }

    @Override
    protected void setUi(View view) {
        // Fills animationControllerView, which populate needs afterwards.
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void populate() {
        // Total loop time is seconds-per-frame times frame count; for example 4 frames at 100
        // gives 400.
        AnimationFrames idleFramesAnimation = new AnimationFrames(idleFrames, intRes(R.integer.spf) * idleFrames.size());

        // Activated state shows the first idle frame with zero duration.
        AnimationFrames activatedFrameAnimation = new AnimationFrames(Arrays.asList(idleFrames.get(0)), 0L);

        long idleState = animationControllerView.addAnimationState(idleFramesAnimation);
        long activatedState = animationControllerView.addAnimationState(activatedFrameAnimation);

        animationControllerView.addAnimationTransition(idleState, activatedState, activatedFrameAnimation, TRIGGER_ACTIVATE);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void setSize(int size) {
        // Unlike CellView, it replaces the layout params outright, so no existing params are
        // needed.
        setLayoutParams(new FrameLayout.LayoutParams(size, size));

        setX(trap.getX() * size);
        setY(trap.getY() * size);
    }

    @Override
    public void onTrapDeleted() {
        setVisibility(View.VISIBLE);

        // The event carries this view, so subscribers know which trap view to handle.
        EventBus.getDefault().post(new TrapDeletedEvent(this));
    }

    public Trap getTrap() {
        return trap;
    }
}
