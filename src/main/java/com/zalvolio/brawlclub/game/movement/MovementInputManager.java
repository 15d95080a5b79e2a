/*
 * Turns touch-down, drag and touch-up events on grid cells into unit movement, keeping the unit
 * being moved in movingUnit across the three handlers. A touch-down on a local player's unit that
 * can move selects it; any of that player's units can be selected during the reposition period,
 * and only outside that period does a path begin in PathManager. A drag either repositions the
 * unit cell by cell through RepositionManager or extends the path. A touch-up during repositioning
 * releases the unit and saves the squad through GameRepo; otherwise it finishes the path.
 */
package com.zalvolio.brawlclub.game.movement;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.path.PathManager;
import com.zalvolio.brawlclub.game.path.ReachableTilesMarker;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.repository.GameRepo;

public class MovementInputManager {
    /**
     * Unit selected by the last touch-down; while it is null, drags and selection-mode checks do
     * nothing.
     */
    private Unit movingUnit;
    private boolean touching = false;
    private final GameState gameState;
    private final PathManager pathManager;
    private final RepositionManager repositionManager;
    private ReachableTilesMarker reachableTilesMarker;
    private GameRepo gameRepo;

    public MovementInputManager(GameState gameState, PathManager pathManager, RepositionManager repositionManager,
                                GameRepo gameRepo, ReachableTilesMarker reachableTilesMarker) {
        this.gameState = gameState;
        this.pathManager = pathManager;
        this.repositionManager = repositionManager;
        this.reachableTilesMarker = reachableTilesMarker;
        this.gameRepo = gameRepo;
    }

    public void onCellTouchedDown(int col, int row){
        Tile touchedTile = gameState.getTileAt(col, row);
        if(touchedTile!=null) {
            // While a path is still in selection mode, a touch either switches to another ally or
            // continues the path as if it were a drag.
            if (pathManager.isOnSelectionMode() && movingUnit != null) {
                if (touchedTile instanceof Unit) {
                    Unit touchedUnit = (Unit) touchedTile;
                    // Touching a different ally cancels the path and clears movingUnit; the
                    // repeated call then skips this branch, because movingUnit is null, and
                    // selects the new ally.
                    if (!touchedUnit.equals(movingUnit) && touchedUnit.isAlly(movingUnit)) {
                        pathManager.cancelMovement();
                        movingUnit = null;
                        onCellTouchedDown(col, row);
                        return;
                    }
                }
                onCellTouchMoved(col, row);
            }
            else if (touchedTile instanceof Unit){
                Unit touchedUnit = (Unit) touchedTile;
                // During the reposition period, canMove is ignored, so units that have already
                // moved can still be placed.
                if(touchedUnit.isOwnedByLocalPlayer() && (touchedUnit.canMove() || gameState.isRepositionPeriod())) {
                    movingUnit = touchedUnit;
                    touching = true;
                    // Repositioning moves the unit directly on each drag, so no path is started
                    // for it.
                    if(!gameState.isRepositionPeriod()) pathManager.startPath(movingUnit);
                }
                else if(!touchedUnit.isDead())  {
                    reachableTilesMarker.markReachableTiles(touchedUnit);
                }
            }
        }
    }

    public void onCellTouchedUp(int col, int row){
        if (gameState.isRepositionPeriod()){
            movingUnit = null;
            // The squad is saved after every touch-up while repositioning, so each placement is
            // persisted.
            gameRepo.updateGameSquad(gameState.getLocalGameNetworkPlayer());
        }
        else{
            pathManager.finishPath();

            // If finishPath leaves selection mode active, the unit stays selected so the next
            // touch-down continues the same path.
            if (!pathManager.isOnSelectionMode()){
                movingUnit = null;
                reachableTilesMarker.clearReachableMarks();
            }
        }
    }

    public void onCellTouchMoved(int col, int row){
        if(movingUnit!=null) {
            if (gameState.isRepositionPeriod()){
                repositionManager.tryMoveTo(movingUnit, col, row);
            }
            else{
                Tile tile = gameState.getTileAt(col, row);
                // Touches outside the grid give a null tile and are ignored.
                if(tile!=null) pathManager.addToPath(tile);
            }
        }
    }
}
