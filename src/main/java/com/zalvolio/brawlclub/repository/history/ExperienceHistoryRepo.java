/*
 * Turns the player's experience total, tracked by a HistoryRepo on the player's "experience" node,
 * into a level and a percentage of progress within that level. Levels start at 1, advance every
 * 200 points and stop at 30. Keeping the previous snapshot lets callers tell whether the latest
 * update crossed a level boundary. The single instance is created lazily, and its path uses
 * LocalPlayer.id at that moment, so the id must be set before init or getInstance is first called.
 */
package com.zalvolio.brawlclub.repository.history;

import com.zalvolio.brawlclub.LocalPlayer;

public class ExperienceHistoryRepo {

    private static ExperienceHistoryRepo instance;

    private static int EXP_PER_LEVEL = 200;
    private static int MAX_LEVEL = 30;

    private HistoryRepo<Integer> experienceHistory;

    private ExperienceHistoryRepo() {
        this.experienceHistory = new HistoryRepo<>("user/" + LocalPlayer.id + "/experience", Integer.class);
    }

    public static ExperienceHistoryRepo getInstance() {
        if(instance == null) {
            synchronized (ExperienceHistoryRepo.class) {
                if (instance == null) {
                    instance = new ExperienceHistoryRepo();
                }
            }
        }
        return instance;
    }

    public static void init() {
        ExperienceHistoryRepo.getInstance();
    }

    private static int getLevel(long experience) {
        // Integer division floors the quotient: 450 experience gives 450 / 200 + 1 = 3, and 5800
        // or more gives 30.
        return (int)Math.min((experience / EXP_PER_LEVEL) + 1, MAX_LEVEL);
    }

    public int getLevel() {
        return getLevel(getCurrentExperience());
    }

    public boolean userHasLevelUp() {
        // Before the first update the missing values read as 0, which is level 1.
        return  getLevel() != getLevel(getPreviousExperience());
    }

    public long getCurrentExperience() {
        return experienceHistory.getCurrentValue(0);
    }

    private long getPreviousExperience() {
        return experienceHistory.getPreviousValue(0);
    }

    public double getCurrentLevelPercentage() {
        return getLevelPercentage(getCurrentExperience());
    }

    public double getPreviousLevelPercentage() {
        return getLevelPercentage(getPreviousExperience());
    }

    public static double getLevelPercentage(long experience) {
        int level = getLevel(experience);
        return ((getCurrentLevelExperience(experience) * 1.0) / (getLevelExperienceRequired(level)))*100;
    }

    public static long getCurrentLevelExperience(long experience) {
        int level = getLevel(experience);
        // Past the last level the experience counts no further than a full level.
        return Math.min(experience - ((level - 1) * getLevelExperienceRequired(level)), getLevelExperienceRequired(level));
    }

    private static int getLevelExperienceRequired(int level) {
        return EXP_PER_LEVEL;
    }

}
