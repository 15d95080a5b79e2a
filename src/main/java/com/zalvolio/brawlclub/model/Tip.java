/*
 * Describes a help tip as an animation resource, a description resource, a duration and the
 * categories it belongs to. The shorter constructors delegate to the full one with a duration of
 * 5000.
 */
package com.zalvolio.brawlclub.model;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Tip implements Serializable {

    private int gifResId;
    private int descResId;
    private List<Category> categories;
    private int duration;

    /**
     * A fresh LinkedList is created here so the single category can be added after delegation.
     */
    public Tip(int gifResId, int descResId, Category category) {
        this(gifResId, descResId, new LinkedList<Category>(), 5000);
        this.categories.add(category);
    }

    /**
     * The caller's list is stored by reference, so later changes to it show through getCategories.
     */
    public Tip(int gifResId, int descResId, List<Category> categories) {
        this(gifResId, descResId, categories, 5000);
    }

    public Tip(int gifResId, int descResId, List<Category> categories, int duration) {
        this.gifResId = gifResId;
        this.descResId = descResId;
        this.duration = duration;
        this.categories = categories;
    }

    @Exclude
    public int getGifResId() {
        return gifResId;
    }

    public int getDescResId() {
        return descResId;
    }

    public int getDuration() {
        return duration;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public enum Category {
        BASIC_RULES,
        BASIC_MOVEMENTS,
        CHANGE_SQUAD,
    }
}
