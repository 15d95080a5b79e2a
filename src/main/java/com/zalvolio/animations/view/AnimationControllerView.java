/*
 * A state machine of frame animations: every state and every transition is its own AnimationView
 * child, kept GONE except the one on show. States and transitions take ids from one counter; the
 * first state added becomes current and loops at once. A transition is keyed by origin id plus
 * trigger text and names a target; trigger plays it once, then through the Handler shows and loops
 * the target and tells StateListeners when the state changed. destroy releases the views and drops
 * the maps, and clear then builds empty ones.
 */
package com.zalvolio.animations.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.zalvolio.animations.R;
import com.zalvolio.commons.view.BaseFLView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationControllerView extends BaseFLView {
    public static final String TAG = "AnimationControllerView";
    /**
     * Also marks no current state; ids start at 10001, so every real id is positive, which the
     * checks currentState < 0 and currentTransition >= 0 rely on.
     */
    public static final long NO_TRANSITION = -1;

    private List<StateListener> stateListenerList;
    private Map<Long, AnimationView> animationViewMap;
    // From StateId & Trigger to [TransitionId, TargetStateId]
    private Map<String, Pair<Long,Long>> transitions;
    private Set<Long> transitionIds;
    private Handler handler;
    /**
     * States and transitions share this counter, so no transition id equals a state id in
     * animationViewMap.
     */
    private long idGenerator = 10001;
    private long currentState = NO_TRANSITION;
    private long currentTransition = NO_TRANSITION;

    public AnimationControllerView(Context context) {
        super(context, false);
        initialize();
    }

    public AnimationControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AnimationControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * The maps and listener list are new and currentState is reset, so the next state added
     * becomes current again.
     */
    public void clear() {
        destroy();
        init();
    }

    @Override
    protected int layout() {
        return R.layout.view_animation_controller;
    }

    @Override
    protected void setUi(View rootView) {
    }

    @Override
    protected void init() {
        animationViewMap = new HashMap<>();
        transitions = new HashMap<>();
        transitionIds = new HashSet<>();
        handler = new Handler();
        stateListenerList = new ArrayList<>();
        currentState = NO_TRANSITION;
        currentTransition = NO_TRANSITION;
    }

    @Override
    protected void populate() {
    }

    @Override
    protected void setListeners() {
    }

    /**
     * Add the different states of the animation
     *
     * @param animationFrames
     * @return a state id that identifies the animation
     */
    public long addAnimationState(@NonNull AnimationFrames animationFrames) {
        // Each call gets a fresh id even for equal frames; the view is added hidden.
        long id = idGenerator++;
        AnimationView animationView = new AnimationView(getContext(), animationFrames);
        animationViewMap.put(id, animationView);
        addView(animationView);
        animationView.setVisibility(GONE);
        // True only for the first state since init, which is shown, announced to the listeners
        // subscribed so far, and looped.
        if (currentState < 0) {
            currentState = id;
            notifyNewState(currentState);
            showAnimation(currentState);
            animationView.playFrames();
        }
        return id;
    }

    /**
     * Add a transition between two states
     *
     * @param originState    state when you are and you receive the trigger
     * @param targetState    state when the transition is ended
     * @param animationFrame from origin state to target state
     * @param trigger        used for evaluate the transition
     */
    public void addAnimationTransition(long originState, long targetState, @NonNull AnimationFrames animationFrame, String trigger) {
        AnimationView originAnimationView = animationViewMap.get(originState);
        AnimationView targetAnimationView = animationViewMap.get(targetState);
        if (originAnimationView == null || targetAnimationView == null) {
            Log.e(TAG, "Invalid ids. Can't add transition");
        } else if (transitions.containsKey(originState + trigger)) {
            Log.e(TAG, "Repeated trigger. Can't add transition");
        } else {
            // The transition view stays hidden until trigger shows it.
            long id = idGenerator++;
            AnimationView transitionAnimationView = new AnimationView(getContext(), animationFrame);
            animationViewMap.put(id, transitionAnimationView);
            transitionIds.add(id);
            transitions.put(originState + trigger, new Pair<>(id, targetState));
            addView(transitionAnimationView);
            transitionAnimationView.setVisibility(GONE);
        }
    }

    /**
     * Execute a transition
     *
     * @param trigger
     */
    public void trigger(String trigger) {
        // After destroy the map is null and triggers are ignored.
        if (animationViewMap != null) {
            // While a transition runs, currentState still holds its origin, so the trigger is
            // matched against the origin, not the target.
            if (!transitions.containsKey(currentState + trigger)) {
                Log.e(TAG, "invalid trigger for current state");
            } else {
                // The running transition is cut off; its pending callback finds currentTransition
                // changed and does nothing.
                if(isTransitioning()) {
                    hideAnimation(currentTransition);
                }
                Pair<Long, Long> transition = transitions.get(currentState + trigger);
                final long transitionId = transition.first;
                final long targetStateId = transition.second;
                hideAnimation(currentState);
                showAnimation(transitionId);
                currentTransition = transitionId;
                animationViewMap.get(transitionId).stopFrames();
                // The finish is posted to the Handler, bound to the looper of the thread that ran
                // init, so the state change runs there; with zero animation time playOnce calls
                // back at once and the post still defers it.
                animationViewMap.get(transitionId).playOnce(new AnimationView.PlayOnceListener() {
                    @Override
                    public void onAnimationFinished() {
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because destroy() or clear() may run
                                    // between post and run, or another trigger take its place.
                                    if (handler != null && currentTransition == transitionId) {
                                        hideAnimation(transitionId);
                                        currentTransition = NO_TRANSITION;
                                        // A transition back to its own origin state plays but
                                        // announces nothing.
                                        if(currentState != targetStateId) {
                                            notifyNewState(targetStateId);
                                        }
                                        currentState = targetStateId;
                                        showAnimation(currentState);
                                        animationViewMap.get(currentState).stopFrames();
                                        animationViewMap.get(currentState).playFrames();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    private boolean isTransitioning() {
        // Transition ids are positive and NO_TRANSITION is -1.
        return currentTransition >= 0;
    }

    private void notifyNewState(long stateId) {
        for(StateListener stateListener: stateListenerList) {
            stateListener.onNewState(stateId);
        }
    }

    public void subscribe(StateListener stateListener) {
        stateListenerList.add(stateListener);
    }

    public void unsubscribe(StateListener stateListener) {
        stateListenerList.remove(stateListener);
    }

    private void hideAnimation(long id) {
        // The id must be in animationViewMap; hiding also stops its frames so a hidden view does
        // not keep animating.
        AnimationView animationView = animationViewMap.get(id);
        animationView.stopFrames();
        animationView.setVisibility(GONE);
    }

    private void showAnimation(long id) {
        AnimationView animationView = animationViewMap.get(id);
        animationView.setVisibility(VISIBLE);
    }

    /**
     * Nulling handler makes posted finish callbacks do nothing; transitions and transitionIds stay
     * until init runs.
     */
    public void destroy() {
        if (animationViewMap != null) {
            for (Map.Entry<Long, AnimationView> entry : animationViewMap.entrySet()) {
                AnimationView animationView = entry.getValue();
                animationView.destroy();
            }
            animationViewMap = null;
        }
        if(stateListenerList != null) {
            stateListenerList.clear();
            stateListenerList = null;
        }
        handler = null;
    }

    public interface StateListener {
        void onNewState(long stateId);
    }
}
