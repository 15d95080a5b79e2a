/*
 * Holds a unit's combat numbers, with health starting equal to maxHealth and never dropping below
 * zero.
 */
package com.zalvolio.brawlclub.model;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class Stats implements Serializable {

    private int health;
    private int maxHealth;
    private int damage;
    private int moveRange;
    private int attackRange;

    /**
     * The no-argument constructor leaves every field at zero.
     */
    public Stats() {}

    public Stats(int health, int damage, int moveRange, int attackRange) {
        this.health = health;
        this.maxHealth = health;
        this.damage = damage;
        this.moveRange = moveRange;
        this.attackRange = attackRange;
    }

    public void reduceHealth(int amount) {
        // Clamps at zero, e.g. health 3 reduced by 5 gives 0, not -2.
        this.health = Math.max(0, this.health - amount);
    }

    public int getHealth() { return health; }

    @Exclude
    public int getMaxHealth() { return maxHealth; };

    public int getDamage() { return damage; }

    public int getMoveRange() { return moveRange; }

    public int getAttackRange() { return attackRange; }

    @Exclude
    public int getMaxRange() { return Math.max(attackRange, moveRange); }

    public static Stats nullValue() {
        return new Stats(0, 0, 0, 0);
    }
}
