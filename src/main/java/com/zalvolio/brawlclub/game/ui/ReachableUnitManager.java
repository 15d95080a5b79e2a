/*
 * Marks the units an attacking unit can reach by placing semi-transparent sword icons over their
 * cells in the GameView. It listens on the default EventBus from construction until destroy. Reach
 * events add icons to a list, a clear event removes all of them, and path events add or remove a
 * separate single attack icon.
 */
package com.zalvolio.brawlclub.game.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.units.Archer;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.ClearReachableUnitEvent;
import com.zalvolio.brawlclub.model.event.ReachableUnitEvent;
import com.zalvolio.brawlclub.model.event.UnitInPathEvent;
import com.zalvolio.brawlclub.model.network.Coordinate;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReachableUnitManager {

    private GameView gameView;
    private LinkedList<ImageView> swords;

    private ImageView onAttackImage;

    public ReachableUnitManager(GameView gameView) {
        this.gameView = gameView;

        EventBus.getDefault().register(this);

        swords = new LinkedList<>();
    }

    /**
     * Archers get the ranged icon; every other unit type gets the melee one.
     */
    private int getResource(Unit attackingUnit) {
        if (attackingUnit instanceof Archer) {
            return R.drawable.info_range_attack;
        } else {
            return R.drawable.info_mele_attack;
        }
    }

    private ImageView createView(Coordinate coordinate, Unit attackingUnit) {
        ImageView reachableUnitSword = new ImageView(gameView.getContext());

        reachableUnitSword.setImageResource(getResource(attackingUnit));
        reachableUnitSword.setAlpha(0.6f);

        // The cell size is read when the icon is made. At coordinate (3, 5) with a 135 px cell,
        // the icon is 135 px square at x 405, y 675. Before setCellSize runs, the size is 0.
        int cellSize = gameView.getCellSize();

        reachableUnitSword.setLayoutParams(new FrameLayout.LayoutParams(cellSize, cellSize));

        reachableUnitSword.setX(coordinate.getX() * cellSize);
        reachableUnitSword.setY(coordinate.getY() * cellSize);

        return reachableUnitSword;
    }

    @Subscribe
    public void onUnitReach(ReachableUnitEvent reachableUnitEvent) {
        ImageView reachableUnitSword = createView(reachableUnitEvent.getCoordinate(), reachableUnitEvent.getAttackingUnit());

        gameView.addView(reachableUnitSword);
        swords.add(reachableUnitSword);
    }

    @Subscribe
    public void onClearMarks(ClearReachableUnitEvent clearReachableUnitsEvent) {
        // Drains the list, so a clear with no icons does nothing, and a second clear finds the
        // list empty.
        while (!swords.isEmpty()) {
            gameView.removeView(swords.removeFirst());
        }
    }

    @Subscribe
    public void onUnitInPath(UnitInPathEvent unitInPathEvent) {
        if (unitInPathEvent.addToPath()) {
            // Only the latest attack icon is held, and a remove event removes that one.
            onAttackImage = createView(unitInPathEvent.getCoordinate(), unitInPathEvent.getAttackingUnit());

            gameView.addView(onAttackImage);
        } else {
            gameView.removeView(onAttackImage);
        }
    }

    /**
     * Must be called to stop receiving events. Icons still in gameView are not removed here.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}
