/*
 * Definition of an equippable item: name, costs, stat changes, the unit classes allowed to use it,
 * a drawable resource name and an id. Class restrictions are kept as UnitClass values but mapped
 * to Firebase as a list of names through getClassRestriction and setClassRestriction. The drawable
 * name is resolved to an Android resource id only when requested. getNullItem builds a sentinel
 * that stands for unequipping.
 */
package com.zalvolio.brawlclub.model.network;

import android.support.annotation.DrawableRes;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.model.Stats;
import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Item implements Serializable{

    /**
     * Id given to the sentinel item built by getNullItem.
     */
    public static int nullItemId = -1;

    public static int getNullItemId() {
        return nullItemId;
    }

    private String name;
    private int buyCost;
    private int sellCost;
    private List<UnitClass> classRestriction;
    private Stats deltaStats;
    private String itemResName;
    private int id;

    public Item() {
    }

    /**
     * Builds a fresh sentinel on each call, with zero costs, a Stats of four zeros, every class
     * allowed and the "null_item" drawable, so any unit can select it.
     */
    public static Item getNullItem() {
        Item nullItem = new Item();
        nullItem.setBuyCost(0);
        List<UnitClass> allClasses = new LinkedList<>();
        // Copies every enum constant, so adding a UnitClass widens the sentinel's restriction with
        // no other change.
        for(UnitClass unitClass : UnitClass.values()) {
            allClasses.add(unitClass);
        }
        nullItem.setClassRestrictionEnum(allClasses);
        nullItem.setDeltaStats(new Stats(0, 0, 0, 0));
        nullItem.setSellCost(0);
        nullItem.setName("Unequip");
        nullItem.setItemRes("null_item");
        nullItem.setId(nullItemId);
        return nullItem;
    }

    @Exclude
    @DrawableRes
    public int getItemRes() {
        // Looks the name up among the app package's drawables; Resources.getIdentifier returns 0
        // when nothing matches.
        return BrawlClubApp.getContext().getResources().getIdentifier(itemResName, "drawable", BrawlClubApp.getContext().getPackageName());
    }

    @Exclude
    public void setClassRestrictionEnum(List<UnitClass> classRestriction) {
        this.classRestriction = classRestriction;
    }

    public void setClassRestriction(List<String> classRestrictionNames) {
        // Replaces the list rather than appending to it; each name must be an exact UnitClass
        // constant, or valueOf throws IllegalArgumentException.
        this.classRestriction = new ArrayList<>();
        for(String classRestrictionName : classRestrictionNames) {
            classRestriction.add(UnitClass.valueOf(classRestrictionName));
        }
    }

    @Exclude
    public List<UnitClass> getClassRestrictionEnum() {
        return classRestriction;
    }

    public List<String> getClassRestriction() {
        // Builds a new list of names on each call, so [ARCHER, KNIGHT] gives ["ARCHER", "KNIGHT"].
        List<String> classes = new ArrayList<>();
        for(UnitClass unitClass : classRestriction)
            classes.add(unitClass.name());

        return classes;
    }

    public String getItemResName() {
        return itemResName;
    }

    public Stats getDeltaStats() {
        return deltaStats;
    }

    public String getName() {
        return name;
    }

    public int getBuyCost() {
        return buyCost;
    }

    public int getSellCost() {
        return sellCost;
    }

    public void setDeltaStats(Stats deltaStats) {
        this.deltaStats = deltaStats;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBuyCost(int buyCost) {
        this.buyCost = buyCost;
    }

    public void setSellCost(int sellCost) {
        this.sellCost = sellCost;
    }

    /**
     * Stores the name that getItemResName returns and getItemRes resolves to a drawable id.
     */
    public void setItemRes(String itemResName) {
        this.itemResName = itemResName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
