/*
 * A trap that, when triggered, sends its owner along a stored path to attack a unit and push it
 * one cell further. On activation it trims the path to stop beside the first other unit on it, and
 * takes the push direction from the trimmed path's end to that unit. It then builds a
 * move-and-attack controller and an attack container and hands the attack to the movement manager.
 * When the owner's movement finishes, the Action callback calls knockback, which moves a
 * non-allied unit one step along that direction if the target cell is floor. Nothing is launched
 * if the owner is dead.
 */
package com.zalvolio.brawlclub.model.entities.traps;

import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.movement.container.KnockbackAttack;
import com.zalvolio.brawlclub.game.movement.controller.Action;
import com.zalvolio.brawlclub.game.movement.controller.MoveAndActionController;
import com.zalvolio.brawlclub.game.movement.controller.MovementController;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Movement;

import java.util.LinkedList;
import java.util.List;

public class KnockBackTrap extends Trap {

    private GameState gameState;
    private Coordinate direction;
    private TurnManager turnManager;
    private List<Coordinate> path;
    /**
     * Set from the triggering unit in activate, then replaced by trimPath if some other unit
     * stands on the path.
     */
    private Unit victim;
    /**
     * Passed to the owner's movement controller, so knockback runs on whichever unit the
     * controller reports when the owner's move ends.
     */
    private Action action = new Action() {
        @Override
        public void onMovementFinished(Unit unit) {
            KnockBackTrap.this.knockback(unit);
        }
    };

    public KnockBackTrap(Unit owner, GameState gameState, List<Coordinate> path, Floor container,
                         MovementManager movementManager, TurnManager turnManager) {
        super(owner, 1, container, movementManager, turnManager);
        this.gameState = gameState;
        this.turnManager = turnManager;
        this.path = path;
    }

    @Override
    protected void activate(Unit unit) {
        // A dead owner cannot attack. The base Trap still marks the trap activated and cancels the
        // victim's movement.
        if (!getUnitOwner().isDead()) {

            victim = unit;
            trimPath();

            // Must come after trimPath, because it reads the last cell of the trimmed path.
            calculateDirection();
            MoveAndActionController movementController = new MoveAndActionController(getUnitOwner(), path, gameState, movementManager,
                    turnManager, victim, action);
            Movement movement =
                    new Movement(getUnitOwner().getId(), path, Movement.Move.ATTACK);
            KnockbackAttack knockbackAttack = new KnockbackAttack(gameState,
                    victim, movement, movementController);
            movementController.setMoveContainer(knockbackAttack);
            // The attack container and the controller refer to each other, so the container is set
            // on the controller before the manager receives it.
            movementManager.maybeExecuteMoveFirst(knockbackAttack);

        }
    }

    @Override
    protected boolean cancelsMovement(Unit unit) {
        return true;
    }

    /**
     * The direction is the offset from the owner's last path cell to the victim. Example: path
     * ends at (2,3) and the victim is at (3,3), so the direction is (1,0).
     */
    private void calculateDirection() {
        Tile tile = gameState.getTileAt(path.get(path.size() - 1));
        direction = victim.getPosition().minus(tile.getPosition());
    }

    /**
     * Cuts the path just before the first cell holding a unit other than the owner, which becomes
     * the victim, so the owner stops next to it and pushes it away. With no such cell the path
     * stays whole. subList returns a view of the original list, not a copy. The path must be
     * non-empty, or calculateDirection cannot read its last cell.
     */
    private void trimPath() {
        int index = 0;
        for (Coordinate c : path) {
            Tile tile = gameState.getTileAt(c.getX(), c.getY());
            if (tile instanceof Unit && !tile.equals(getUnitOwner())) {
                victim = ((Unit) tile);
                break;
            }
            index++;
        }
        path = path.subList(0, index);
    }

    /**
     * Allies of the owner are neither attacked nor moved.
     */
    public void knockback(Unit unit) {
        if (!unit.isAlly(getUnitOwner())) {
            unit.onAttack(getUnitOwner());
            // The unit is pushed one step further along the approach direction. Example: at (3,3)
            // with direction (1,0), it lands on (4,3).
            Coordinate finalPosition = unit.getPosition().plus(direction);
            // Only a Floor tile can receive the unit. A wall, border, unit or trap there blocks
            // the push, but the attack has already been applied.
            if (gameState.getTileAt(finalPosition) instanceof Floor) {
                List<Coordinate> knockBackPath = new LinkedList<>();
                // A two-cell path, start then destination, so a single makeNextMove performs the
                // whole push.
                knockBackPath.add(unit.getPosition());
                knockBackPath.add(finalPosition);
                MovementController knockback = new MovementController(
                        unit, gameState, knockBackPath, movementManager, turnManager);
                knockback.makeNextMove();
            }
        }
    }
}
