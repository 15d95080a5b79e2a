/*
 * Holds one process-wide set of sprite sources for the board and units, and hands out animation
 * frames as lists of drawable resource ids. The constructor runs once through getInstance. It
 * builds tile providers for the floor, the walls and three border pieces, reading the floor and
 * wall kinds from shared preferences with fixed fallbacks, and it builds blue and red managers for
 * each of the three unit classes. Getters return these shared objects, so a kind changed through
 * setTileKind is seen by every later caller. The trap and effect frame methods build a new list on
 * each call.
 */
package com.zalvolio.brawlclub.sprites;

import android.content.Context;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.TileKind;
import com.zalvolio.brawlclub.model.entities.units.Archer;
import com.zalvolio.brawlclub.model.entities.units.Assassin;
import com.zalvolio.brawlclub.model.entities.units.Knight;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.network.UnitClass;
import com.zalvolio.commons.util.StorageUtils;

import java.util.ArrayList;

public class SpriteManagerController {
    /**
     * Written only inside getInstance and never cleared, so once built the same providers and
     * managers serve the whole process.
     */
    private static volatile SpriteManagerController instance = null;

    /**
     * Keys under which a chosen floor and wall TileKind are looked up in shared preferences;
     * nothing in this class writes them.
     */
    public static final String SAVED_FLOOR_KIND = "SAVED_FLOOR_KIND";
    public static final String SAVED_WALL_KIND = "SAVED_WALL_KIND";

    /**
     * setTileKind here only touches the floor and walls providers; the three border providers keep
     * the kind given in the constructor.
     */
    private CellDrawableProvider floorSpriteManager;
    private CellDrawableProvider wallsSpriteManager;
    private CellDrawableProvider borderHorizontalSpriteManager;
    private CellDrawableProvider borderVerticalLeftSpriteManager;
    private CellDrawableProvider borderVerticalRightSpriteManager;

    /**
     * One manager per unit class and side: blue answers friendly requests and red the rest.
     */
    private UnitSpriteManager blueArcherSpriteManager;
    private UnitSpriteManager redArcherSpriteManager;
    private UnitSpriteManager blueKnightSpriteManager;
    private UnitSpriteManager redKnightSpriteManager;
    private UnitSpriteManager blueAssassinSpriteManager;
    private UnitSpriteManager redAssassinSpriteManager;

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances. The field is volatile, so no thread sees the instance before it is fully built.
     */
    public static SpriteManagerController getInstance() {
        if (instance == null) {
            synchronized (SpriteManagerController.class) {
                if (instance == null) {
                    instance = new SpriteManagerController(BrawlClubApp.getContext());
                }
            }
        }

        return instance;
    }

    /**
     * The context is only passed on to the unit managers; each tile provider is built from a
     * TileKind alone.
     */
    private SpriteManagerController(Context context) {
        TileKind floorKind = StorageUtils.getObjectFromSharedPreferences(SAVED_FLOOR_KIND, TileKind.class);
        // A null result from the lookup means the floor falls back to NEW_SNOW_ROCK_2; the wall
        // lookup below falls back to WALL_ROCK_3 the same way.
        if (floorKind == null) floorKind = TileKind.NEW_SNOW_ROCK_2;

        floorSpriteManager = new CellDrawableProvider(floorKind);

        TileKind kind = StorageUtils.getObjectFromSharedPreferences(SAVED_WALL_KIND, TileKind.class);
        if (kind == null) kind = TileKind.WALL_ROCK_3;

        wallsSpriteManager = new CellDrawableProvider(kind);

        borderHorizontalSpriteManager = new CellDrawableProvider(TileKind.BORDER_HORIZONTAL);
        borderVerticalLeftSpriteManager = new CellDrawableProvider(TileKind.BORDER_VERTICAL_LEFT);
        borderVerticalRightSpriteManager = new CellDrawableProvider(TileKind.BORDER_VERTICAL_RIGHT);

        blueArcherSpriteManager = new BlueArcherSpriteManager(context);
        redArcherSpriteManager = new RedArcherSpriteManager(context);
        blueKnightSpriteManager = new BlueKnightSpriteManager(context);
        redKnightSpriteManager = new RedKnightSpriteManager(context);
        blueAssassinSpriteManager = new BlueAssassinSpriteManager(context);
        redAssassinSpriteManager  = new RedAssassinSpriteManager(context);
    }

    /**
     * isFriendly true picks the blue manager and false the red; the knight and assassin getters
     * below follow the same rule.
     */
    public UnitSpriteManager getArcherSpriteManager(boolean isFriendly) {
        return isFriendly ? blueArcherSpriteManager : redArcherSpriteManager;
    }
    public UnitSpriteManager getKnightSpriteManager(boolean isFriendly) {
        return isFriendly ? blueKnightSpriteManager : redKnightSpriteManager;
    }
    public UnitSpriteManager getAssassinSpriteManager(boolean isFriendly) {
        return isFriendly ? blueAssassinSpriteManager : redAssassinSpriteManager;
    }

    public CellDrawableProvider getFloorSpriteManager() {
        return floorSpriteManager;
    }
    public CellDrawableProvider getWallsSpriteManager() {
        return wallsSpriteManager;
    }
    public CellDrawableProvider getBorderHorizontalSpriteManager() {
        return borderHorizontalSpriteManager;
    }
    public CellDrawableProvider getBorderVerticalLeftSpriteManager() {
        return borderVerticalLeftSpriteManager;
    }
    public CellDrawableProvider getBorderVerticalRightSpriteManager() {
        return borderVerticalRightSpriteManager;
    }

    /**
     * Each trap and effect method builds a fresh list per call, so a caller can change the list it
     * gets without touching any other caller's list.
     */
    public ArrayList<Integer> getKnockBackTrapIdleFrames(){
        ArrayList<Integer> spikesTrap = new ArrayList<>();
        spikesTrap.add(R.drawable.spikes_idle_1);
        spikesTrap.add(R.drawable.spikes_idle_2);
        spikesTrap.add(R.drawable.spikes_idle_3);
        // The idle list goes through SpriteUtils.mirror before it is returned; the activated list
        // below does not.
        SpriteUtils.mirror(spikesTrap);
        return spikesTrap;
    }
    public ArrayList<Integer> getKnockBackTrapActivatedFrames(){
        // Holds four entries that all point at spikes_activated_1, so its size is 4 even though it
        // shows one image.
        ArrayList<Integer> spikesTrapOut = new ArrayList<>();
        spikesTrapOut.add(R.drawable.spikes_activated_1);
        spikesTrapOut.add(R.drawable.spikes_activated_1);
        spikesTrapOut.add(R.drawable.spikes_activated_1);
        spikesTrapOut.add(R.drawable.spikes_activated_1);
        return spikesTrapOut;
    }

    public ArrayList<Integer> getPoisonTrapIdleFrames(){
        ArrayList<Integer> poisonTrap = new ArrayList<>();
        poisonTrap.add(R.drawable.poison_idle_1);
        poisonTrap.add(R.drawable.poison_idle_2);
        // Mirrored like the spike idle frames; the single-frame activated list below is not.
        SpriteUtils.mirror(poisonTrap);
        return poisonTrap;
    }
    public ArrayList<Integer> getPoisonTrapActivatedFrames(){
        ArrayList<Integer> poisonTrap = new ArrayList<>();
        poisonTrap.add(R.drawable.poison_explosion_1);
        return poisonTrap;
    }

    public ArrayList<Integer> getFreezeTrapIdleFrames(){
        ArrayList<Integer> freezeTrap = new ArrayList<>();
        freezeTrap.add(R.drawable.freeze_idle_1);
        return freezeTrap;
    }
    public ArrayList<Integer> getFreezeTrapActivatedFrames(){
        ArrayList<Integer> freezeTrap = new ArrayList<>();
        freezeTrap.add(R.drawable.freeze_activated_1);
        freezeTrap.add(R.drawable.freeze_activated_2);
        freezeTrap.add(R.drawable.freeze_activated_3);
        return freezeTrap;
    }

    public ArrayList<Integer> getPoisonEffectFrames() {
        ArrayList<Integer> effectFrames = new ArrayList<>();
        // Each cloud frame appears twice, in the order 1, 1, 2, 2, before SpriteUtils.mirror is
        // applied.
        effectFrames.add(R.drawable.poison_cloud_1);
        effectFrames.add(R.drawable.poison_cloud_1);
        effectFrames.add(R.drawable.poison_cloud_2);
        effectFrames.add(R.drawable.poison_cloud_2);
        SpriteUtils.mirror(effectFrames);
        return effectFrames;
    }

    // Freeze animation frames per unit type.
    public ArrayList<Integer> getKnightFreezeEffectFrames() {
        ArrayList<Integer> freezeFrames = new ArrayList<>();
        freezeFrames.add(R.drawable.knight_freeze_1);
        freezeFrames.add(R.drawable.knight_freeze_2);
        freezeFrames.add(R.drawable.knight_freeze_3);
        freezeFrames.add(R.drawable.knight_freeze_4);
        return freezeFrames;
    }
    public ArrayList<Integer> getArcherFreezeEffectFrames() {
        ArrayList<Integer> freezeFrames = new ArrayList<>();
        freezeFrames.add(R.drawable.archer_freeze_1);
        freezeFrames.add(R.drawable.archer_freeze_2);
        freezeFrames.add(R.drawable.archer_freeze_3);
        freezeFrames.add(R.drawable.archer_freeze_4);
        return freezeFrames;
    }
    public ArrayList<Integer> getAssassinFreezeEffectFrames() {
        ArrayList<Integer> freezeFrames = new ArrayList<>();
        freezeFrames.add(R.drawable.assassin_freeze_1);
        freezeFrames.add(R.drawable.assassin_freeze_2);
        freezeFrames.add(R.drawable.assassin_freeze_3);
        freezeFrames.add(R.drawable.assassin_freeze_4);
        return freezeFrames;
    }

    // Freeze frames matching the unit's type, or null for unknown types.
    public ArrayList<Integer> getUnitFreezeEffectFrames(Unit unit) {
        if (unit instanceof Knight) {
            return getKnightFreezeEffectFrames();
        }
        else if (unit instanceof Archer) {
            return getArcherFreezeEffectFrames();
        }
        else if (unit instanceof Assassin) {
            return getAssassinFreezeEffectFrames();
        } else return null;
    }

    // Defreeze animation frames per unit type (freeze frames reversed).
    public ArrayList<Integer> getKnightDefreezeEffectFrames() {
        // Uses the same four drawables as the knight freeze list in reverse order, 4 down to 1, so
        // playing freeze and then defreeze ends on image 1; the archer and assassin versions
        // follow the same pattern.
        ArrayList<Integer> freezeFrames = new ArrayList<>();
        freezeFrames.add(R.drawable.knight_freeze_4);
        freezeFrames.add(R.drawable.knight_freeze_3);
        freezeFrames.add(R.drawable.knight_freeze_2);
        freezeFrames.add(R.drawable.knight_freeze_1);
        return freezeFrames;
    }
    public ArrayList<Integer> getArcherDefreezeEffectFrames() {
        ArrayList<Integer> freezeFrames = new ArrayList<>();
        freezeFrames.add(R.drawable.archer_freeze_4);
        freezeFrames.add(R.drawable.archer_freeze_3);
        freezeFrames.add(R.drawable.archer_freeze_2);
        freezeFrames.add(R.drawable.archer_freeze_1);
        return freezeFrames;
    }
    public ArrayList<Integer> getAssassinDefreezeEffectFrames() {
        ArrayList<Integer> freezeFrames = new ArrayList<>();
        freezeFrames.add(R.drawable.assassin_freeze_4);
        freezeFrames.add(R.drawable.assassin_freeze_3);
        freezeFrames.add(R.drawable.assassin_freeze_2);
        freezeFrames.add(R.drawable.assassin_freeze_1);
        return freezeFrames;
    }

    // Defreeze frames matching the unit's type, or null for unknown types.
    public ArrayList<Integer> getUnitDefreezeEffectFrames(Unit unit) {
        if (unit instanceof Knight) {
            return getKnightDefreezeEffectFrames();
        }
        else if (unit instanceof Archer) {
            return getArcherDefreezeEffectFrames();
        }
        else if (unit instanceof Assassin) {
            return getAssassinDefreezeEffectFrames();
        } else return null;
    }

    /**
     * Each class maps to its blue manager, the same object the matching getter returns for
     * isFriendly true. A null unitClass makes the switch throw NullPointerException before any
     * case is tested.
     */
    public UnitSpriteManager getUnitSpriteManager(UnitClass unitClass){
        switch (unitClass){
            case ARCHER:
                return blueArcherSpriteManager;
            case ASSASSIN:
                return blueAssassinSpriteManager;
            case KNIGHT:
                return blueKnightSpriteManager;
            default:
                throw new IllegalArgumentException("Class " + unitClass.getClass().getSimpleName() + " doesn't exist");
        }
    }

    /**
     * Routes by tileKind.isWall(): a wall kind replaces the walls provider's kind and any other
     * kind replaces the floor's. A null tileKind throws on the isWall call. Nothing here stores
     * the kind under the saved keys.
     */
    public void setTileKind(TileKind tileKind) {
        if (tileKind.isWall()) {
            wallsSpriteManager.setTileKind(tileKind);
        } else {
            floorSpriteManager.setTileKind(tileKind);
        }
    }
}
