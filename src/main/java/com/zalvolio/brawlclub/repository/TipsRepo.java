/*
 * Holds a fixed, in-memory set of gameplay tips, each pairing a raw resource with a string
 * resource and a category. The singleton constructor registers all of them. addTip keeps each tip
 * in a flat list for random picks and also indexes it under every category returned by
 * getCategories, so one tip can appear in several category lists. Nothing is removed afterwards.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.Tip;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class TipsRepo {
    //Singleton
    private static TipsRepo instance;

    /**
     * Maps each category to its tips and is filled only by classifyTip. A category with no tips
     * has no entry.
     */
    private HashMap<Tip.Category,List<Tip>> tipsPerCategory = new HashMap<>();
    private List<Tip> tips = new LinkedList<>();

    private TipsRepo() {
        addTip(new Tip(R.raw.tip_arrange_units, R.string.tip_arrange_units, Tip.Category.BASIC_RULES));
        addTip(new Tip(R.raw.tip_assassin_attack, R.string.tip_assassin_attack, Tip.Category.BASIC_MOVEMENTS));
        addTip(new Tip(R.raw.tip_archer_attack, R.string.tip_archer_attack, Tip.Category.BASIC_MOVEMENTS));
        addTip(new Tip(R.raw.tip_barbarian_trap, R.string.tip_barbarian_trap, Tip.Category.BASIC_RULES));
        addTip(new Tip(R.raw.tip_freeze_trap, R.string.tip_freeze_trap, Tip.Category.BASIC_MOVEMENTS));
        addTip(new Tip(R.raw.tip_poision_trap, R.string.tip_poision_trap, Tip.Category.BASIC_MOVEMENTS));
        addTip(new Tip(R.raw.tip_item_selection, R.string.tip_item_selection, Tip.Category.CHANGE_SQUAD));
        addTip(new Tip(R.raw.tip_kill_king, R.string.tip_kill_king, Tip.Category.BASIC_RULES));
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building a repo.
     */
    public static TipsRepo getInstance() {
        if (instance == null) {
            synchronized (UserRepo.class) {
                if (instance == null) {
                    instance = new TipsRepo();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the tip lists ahead of time, so later getInstance calls return the existing instance.
     */
    public static void init() {
        getInstance();
    }

    private void addTip(Tip tip){
        tips.add(tip);
        List<Tip.Category> categories = tip.getCategories();
        for (Tip.Category category : categories) {
            classifyTip(tip, category);
        }
    }

    private void classifyTip(Tip tip, Tip.Category category){
        // A category's list is created with its first tip, and tips are kept in registration
        // order.
        if(!tipsPerCategory.containsKey(category)){
            tipsPerCategory.put(category, new LinkedList<Tip>());
        }

        tipsPerCategory.get(category).add(tip);
    }

    /**
     * Returns the live list, so callers share it with the repo.
     */
    public List<Tip> getTips() {
        return tips;
    }

    /**
     * Returns null for a category that no registered tip carries.
     */
    public List<Tip> getTips(Tip.Category category) {
        return tipsPerCategory.get(category);
    }

    /**
     * Picks uniformly, using a new Random on each call. With no tips, nextInt(0) throws
     * IllegalArgumentException, so check hasTips first.
     */
    public Tip getTip() {
        return tips.get(new Random().nextInt(tips.size()));
    }

    public boolean hasTips(){
        return !tips.isEmpty();
    }
}
