/*
 * Holds the shared state and combat flow of a board unit. It keeps stats built from base stats
 * plus an equippable item, an owning player, timed effects and a presenter that shows each change.
 * Combat runs on the victim, whose onAttack makes the attacker notify its listeners and animate,
 * then applies damage delayed according to whether the attacker is ranged. On death it schedules
 * removal through the owner, the info manager and an event bus post. Turn state gates movement,
 * and startTurn drops expired effects before applying the rest.
 */
package com.zalvolio.brawlclub.model.entities.units;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.GameState;
import com.zalvolio.brawlclub.game.input.MovementManager;
import com.zalvolio.brawlclub.game.turn.TurnManager;
import com.zalvolio.brawlclub.game.ui.entity.UnitPresenter;
import com.zalvolio.brawlclub.game.ui.entity.view.UnitView;
import com.zalvolio.brawlclub.game.ui.unitInfo.UnitInfoManager;
import com.zalvolio.brawlclub.model.Player;
import com.zalvolio.brawlclub.model.Stats;
import com.zalvolio.brawlclub.model.entities.Floor;
import com.zalvolio.brawlclub.model.entities.Tile;
import com.zalvolio.brawlclub.model.entities.UnitKiller;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.traps.TrapClass;
import com.zalvolio.brawlclub.model.entities.units.effects.Effect;
import com.zalvolio.brawlclub.model.event.UpdateUnitPositionEvent;
import com.zalvolio.brawlclub.model.network.Coordinate;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.model.network.UnitClass;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class Unit extends Tile implements UnitKiller {

    private final Player owner;
    private final String id;
    private final Stats stats;
    private final int itemId;
    private final List<Effect> effects;

    private UnitInfoManager unitInfoManager;
    private final List<UnitInteractionsListener> unitInteractionsListeners;

    private boolean isPlayerTurn;

    private UnitPresenter unitPresenter;

    private final boolean leader;
    private boolean canMove;
    private boolean isDead;

    public Unit(Item item, Player owner, Stats stats, String id, int x, int y, boolean leader) {
        super(x, y);
        this.owner = owner;
        this.id = id;
        this.stats = getInitialStats(stats, item);
        // A unit with no item gets -1 as its item id, and getInitialStats returns the base stats
        // unchanged.
        this.itemId = item == null ? -1 : item.getId();

        effects = new LinkedList<>();
        unitInfoManager = new UnitInfoManager();
        unitInteractionsListeners = new LinkedList<>();
        this.leader = leader;
    }

    public abstract UnitClass getUnitClass();

    public abstract boolean isRanged();

    public abstract Trap createTrap(GameState gameState, List<Coordinate> coordinates, Floor container, MovementManager movementManager, TurnManager turnManager);

    public abstract TrapClass getTrapClass();

    public int getItemId() {
        return itemId;
    }

    public void setFinalPosition(Coordinate coordinate) {
        setFinalPosition(coordinate.getX(), coordinate.getY());
    }

    public void setFinalPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    /**
     * Called on the victim with its attacker as the argument. The attacker's listeners are told
     * first and its animation plays, then this unit takes damage. A ranged attacker delays that
     * damage by 1000; a melee attacker goes through the zero-offset path.
     */
    public void onAttack(Unit enemy) {
        enemy.notifyAttackMade();
        enemy.playAttack(this);
        if (enemy.isRanged()) {
            long startOffset = 1000;
            onAttack(enemy, startOffset);
        } else {
            onAttack((UnitKiller) enemy);
        }
    }

    public void onAttack(final UnitKiller killer) {
        long startOffset = 0;
        onAttack(killer, startOffset);
    }

    public void onAttack(final UnitKiller enemy, long startOffset) {
        receiveDamage(enemy.getDamage(), startOffset);
        // Health at or below zero counts as death. isDead is set at once, so canMove turns false
        // before the death animation ends.
        if (stats.getHealth() <= 0) {
            isDead = true;
            long attackFramesDuration = BrawlClubApp.getContext().getResources().getInteger(R.integer.receive_damage_frames_duration);
            // Death waits for the damage animation. For example, with a ranged attacker and a
            // frame duration of 500, the delay is 100 + 1000 + 500 = 1600.
            long startDeathOffset = 100 + startOffset + attackFramesDuration;
            unitPresenter.die(new Runnable() {
                @Override
                public void run() {
                    // Runs only after the death delay: the owner removes the unit, with the killer
                    // passed along, the info display is torn down and a position update is posted.
                    owner.killUnit(Unit.this, enemy);
                    unitInfoManager.kill();
                    EventBus.getDefault().post(new UpdateUnitPositionEvent(Unit.this));
                }
            }, startDeathOffset);
        } else {
            unitInfoManager.showInfo();
        }
    }

    private void receiveDamage(int damage, long startOffset) {
        stats.reduceHealth(damage);
        unitPresenter.receiveDamage(damage, startOffset);
    }

    protected Stats getInitialStats(Stats baseStats, Item item) {
        Stats newStats = baseStats;
        // An item this class cannot equip is ignored, not rejected. For example, base health 100
        // and damage 10 with a delta of +20 health and +5 damage give 120 and 15; move and attack
        // range are summed the same way.
        if (item != null && canEquip(item)) {
            Stats delta = item.getDeltaStats();
            newStats = new Stats(
                    baseStats.getHealth() + delta.getHealth(),
                    baseStats.getDamage() + delta.getDamage(),
                    baseStats.getMoveRange() + delta.getMoveRange(),
                    baseStats.getAttackRange() + delta.getAttackRange()
            );
        }
        return newStats;
    }

    public void playAttack(Unit victim) {
        unitPresenter.attack(victim);
    }

    public boolean isOwnedByLocalPlayer() {
        // Uses equals on the owner's id, so that id must not be null.
        return owner.getId().equals(LocalPlayer.id);
    }

    public void setIsPlayerTurn(boolean isPlayerTurn) {
        this.isPlayerTurn = isPlayerTurn;
        // A turn change also resets the move flag, so units regain movement on their player's turn
        // and lose it otherwise.
        setCanMove(isPlayerTurn);
        if (unitPresenter != null) {
            unitPresenter.setIsPlayerTurn(isPlayerTurn);
        }
    }

    public void startTurn() {
        Iterator<Effect> effectIterator = effects.iterator();

        // Removal goes through the iterator so the list can shrink during the loop. An inactive
        // effect is dropped and its removal is shown without applying it; each active effect is
        // applied once per turn start.
        while(effectIterator.hasNext()) {
            Effect effect= effectIterator.next();
            if (!effect.isActive()) {
                effectIterator.remove();
                unitPresenter.onEffectRemoved(effect);
                continue;
            }
            effect.apply(this);
        }
    }

    private void notifyAttackMade() {
        for (UnitInteractionsListener unitInteractionsListener : unitInteractionsListeners) {
            unitInteractionsListener.onUnitAttackMade(this, getDamage());
        }
    }

    public String getId() {
        return id;
    }

    public Stats getStats() {
        return stats;
    }

    @Override
    public int getDamage() {
        return getStats().getDamage();
    }

    public boolean isLeader() {
        return leader;
    }

    public boolean canMove() {
        // Movement needs all three: the move flag, the player's turn and being alive.
        return canMove && isPlayerTurn && !isDead;
    }

    public boolean isDead() {
        return isDead;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
        // Uses the presenter without a check, so a presenter must already be set.
        unitPresenter.setCanMove(canMove);
    }

    public boolean isAlly(Unit unit) {
        return owner.owns(unit);
    }

    public boolean isEnemy(Unit unit) {
        return !isAlly(unit);
    }

    @Override
    public boolean equals(Object otherObject) {
        // Identity is the id string alone, so units with the same id are equal whatever their
        // position or stats; hashCode uses the same id to stay consistent.
        if (otherObject != null && otherObject instanceof Unit) {
            Unit other = (Unit) otherObject;
            return other.getId().equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public Player getPlayer() {
        return owner;
    }

    public void setUnitPresenter(UnitView unitPresenter) {
        this.unitPresenter = unitPresenter;

        // Bind the unit info manager to the unit presenter
        unitInfoManager.setUnitPresenter(unitPresenter);
        // And inmediately show the info
        unitInfoManager.showInfo();
    }

    public void addEffect(Effect effect) {
        // Records the effect and shows it; it is first applied on the next startTurn.
        effects.add(effect);
        unitPresenter.onEffect(effect);
    }

    public void addInteractionListener(UnitInteractionsListener listener) {
        unitInteractionsListeners.add(listener);
    }

    public boolean canEquip(Item item) {
        // Equipping is allowed only when the item's class restriction set contains this unit's
        // class.
        return item.getClassRestrictionEnum().contains(getUnitClass());
    }

    public void onTrapTrigger(Trap trap) {
        unitPresenter.onTrapTrigger(trap);
    }

    public interface UnitInteractionsListener {
        void onUnitAttackMade(Unit attacker, int damageToGive);
    }
}
