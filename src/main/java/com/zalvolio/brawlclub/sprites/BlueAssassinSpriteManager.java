/*
 * Collects the blue assassin's drawable ids per animation state when constructed and exposes them
 * through UnitSpriteManager. No list is rebuilt after construction. Each getter returns the stored
 * list itself rather than a copy, so callers share one instance per state and any change to it
 * lasts.
 */
package com.zalvolio.brawlclub.sprites;

import android.content.Context;

import com.zalvolio.brawlclub.R;

import java.util.ArrayList;

public class BlueAssassinSpriteManager implements UnitSpriteManager {

    private Integer presentationFrame;
    private ArrayList<Integer> idleFrames;
    private ArrayList<Integer> attackFrames;
    private ArrayList<Integer> takeDamageFrames;
    private ArrayList<Integer> dieFrames;


    public BlueAssassinSpriteManager(Context context) {
        // This is a dedicated presentation image, not one of the idle frames, which matches the
        // other blue managers.
        presentationFrame = R.drawable.assassin_presentation;

        // Insertion order is playback order: attack frames 1 to 4, then idle frames 1 to 3.
        attackFrames = new ArrayList<>();
        attackFrames.add(R.drawable.assassin_attack_1_blue);
        attackFrames.add(R.drawable.assassin_attack_2_blue);
        attackFrames.add(R.drawable.assassin_attack_3_blue);
        attackFrames.add(R.drawable.assassin_attack_4_blue);

        idleFrames = new ArrayList<>();
        idleFrames.add(R.drawable.assassin_idle_1_blue);
        idleFrames.add(R.drawable.assassin_idle_2_blue);
        idleFrames.add(R.drawable.assassin_idle_3_blue);
        // Called only after the idle list is complete, so SpriteUtils.mirror works on all three
        // frames.
        SpriteUtils.mirror(idleFrames);

        takeDamageFrames = new ArrayList<>();
        // The take-damage state has just this one frame, so the list size is 1.
        takeDamageFrames.add(R.drawable.assassin_take_damage_1_blue);

        dieFrames = new ArrayList<>();
        dieFrames.add(R.drawable.assassin_death_1_blue);
        dieFrames.add(R.drawable.assassin_death_2_blue);
    }

    @Override
    public Integer getPresentationFrame() {
        return presentationFrame;
    }

    @Override
    public ArrayList<Integer> getIdleFrames() {
        return idleFrames;
    }

    @Override
    public ArrayList<Integer> getAttackFrames() {
        return attackFrames;
    }

    @Override
    public ArrayList<Integer> getTakeDamageFrames() {
        return takeDamageFrames;
    }

    @Override
    public ArrayList<Integer> getDieFrames() {
        return dieFrames;
    }

}
