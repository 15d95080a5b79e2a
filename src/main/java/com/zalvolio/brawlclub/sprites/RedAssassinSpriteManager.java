/*
 * Loads the red assassin's drawable ids for each animation state once, at construction, and hands
 * them out through UnitSpriteManager. The getters return the stored lists themselves, not copies,
 * so each state has one shared list whose changes are visible to every caller.
 */
package com.zalvolio.brawlclub.sprites;

import android.content.Context;

import com.zalvolio.brawlclub.R;

import java.util.ArrayList;

public class RedAssassinSpriteManager implements UnitSpriteManager {

    private Integer presentationFrame;
    private ArrayList<Integer> idleFrames;
    private ArrayList<Integer> attackFrames;
    private ArrayList<Integer> takeDamageFrames;
    private ArrayList<Integer> dieFrames;


    public RedAssassinSpriteManager(Context context) {
        // Unlike the blue assassin, red reuses its first idle frame as the presentation image, so
        // this id also appears in idleFrames.
        presentationFrame = R.drawable.assassin_idle_1_red;

        // Attack frames 1 to 4 are stored in playback order.
        attackFrames = new ArrayList<>();
        attackFrames.add(R.drawable.assassin_attack_1_red);
        attackFrames.add(R.drawable.assassin_attack_2_red);
        attackFrames.add(R.drawable.assassin_attack_3_red);
        attackFrames.add(R.drawable.assassin_attack_4_red);

        idleFrames = new ArrayList<>();
        idleFrames.add(R.drawable.assassin_idle_1_red);
        idleFrames.add(R.drawable.assassin_idle_2_red);
        idleFrames.add(R.drawable.assassin_idle_3_red);
        // SpriteUtils.mirror is applied only once all three idle frames are in the list.
        SpriteUtils.mirror(idleFrames);

        takeDamageFrames = new ArrayList<>();
        // The take-damage animation for this unit is a single frame.
        takeDamageFrames.add(R.drawable.assassin_take_damage_1_red);

        dieFrames = new ArrayList<>();
        dieFrames.add(R.drawable.assassin_death_1_red);
        dieFrames.add(R.drawable.assassin_death_2_red);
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
