/*
 * Shows a turn countdown and a whose-turn label, both driven by EventBus events. The constructor
 * registers the object on the default bus, and onDestroy must be called to unregister it. Both
 * handlers route through update, which always rewrites the indicator text and colour but rewrites
 * the count only when asked.
 */
package com.zalvolio.brawlclub.game.ui;

import android.content.Context;
import android.widget.TextView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.model.event.ChangeTurnEvent;
import com.zalvolio.brawlclub.model.event.RepositionPeriodStartedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TurnsLeftPresentation {

    private final String SEPARATOR = " ";
    private TextView turnsLeftView;
    private TextView turnIndicatorView;
    /**
     * Starts at 21 and drops by one on every turn change, so the first turn shown reads 20.
     */
    private int turnsLeft;
    private Context context;
    private GameState gameState;

    public TurnsLeftPresentation(TextView turnsLeftView, TextView turnIndicatorView, GameState gameState) {
        this.turnsLeftView = turnsLeftView;
        this.turnIndicatorView = turnIndicatorView;
        turnsLeft = 21;
        this.context = turnsLeftView.getContext();
        this.gameState = gameState;

        EventBus.getDefault().register(this);
    }

    /**
     * Runs in the repositioning phase: shows the place-your-units hint in green and leaves the
     * count text unchanged.
     */
    @Subscribe
    public void onEvent(RepositionPeriodStartedEvent event) {
        update(turnsLeft, context.getString(R.string.place_your_units), context.getResources().getColor(R.color.green), false);
    }

    @Subscribe
    public void onEvent(ChangeTurnEvent event) {
        // Decrements before display, so a turn change is what consumes a turn.
        turnsLeft--;

        // The local player's id is compared with the event's player id; any other id counts as the
        // enemy's turn.
        boolean isLocalTurn = gameState.getLocalPlayer().getId().equals(event.getPlayerId());

        String indicatorInfo = context.getString(isLocalTurn ? R.string.your_turn : R.string.enemy_turn);

        int color = context.getResources().getColor(isLocalTurn ? R.color.green : R.color.red);

        update(turnsLeft, indicatorInfo, color, true);
    }

    private void update(int turns, String turnIndicatorInfo, int indicatorColor, boolean shouldDisplayTurnsCount) {
        turnIndicatorView.setText(turnIndicatorInfo);
        turnIndicatorView.setTextColor(indicatorColor);

        // The count reads as the number, a space, then the turns label string, for example 20
        // followed by the label.
        if (shouldDisplayTurnsCount) {
            StringBuilder sb = new StringBuilder();
            sb.append(turns).append(SEPARATOR).append(context.getString(R.string.turns));
            turnsLeftView.setText(sb.toString());
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
