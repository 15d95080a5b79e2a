/*
 * Exposes the player's gold from a HistoryRepo on the player's "gold" node. It is a lazily created
 * single instance whose path uses LocalPlayer.id when first built. Current and previous gold read
 * as 0 until the database delivers them.
 */
package com.zalvolio.brawlclub.repository.history;

import com.zalvolio.brawlclub.LocalPlayer;

public class GoldHistoryRepo {

    private static GoldHistoryRepo instance;

    private HistoryRepo<Integer> goldHistory;

    private GoldHistoryRepo() {
        this.goldHistory = new HistoryRepo<>("user/" + LocalPlayer.id + "/gold", Integer.class);
    }

    public static GoldHistoryRepo getInstance() {
        if(instance == null) {
            synchronized (GoldHistoryRepo.class) {
                if(instance == null) {
                    instance = new GoldHistoryRepo();
                }
            }
        }
        return instance;
    }

    public static void init() {
        GoldHistoryRepo.getInstance();
    }

    public Integer getCurrentGold() {
        return goldHistory.getCurrentValue(0);
    }
    public Integer getPreviousGold() { return goldHistory.getPreviousValue(0); }

    /**
     * The listener runs on the next gold update only and is then dropped.
     */
    public void addGoldChangeListenerOnce(HistoryRepo.ValueChangeListener<Integer> valueChangeListener) {
        goldHistory.addValueChangeListenerOnce(valueChangeListener);
    }

}
