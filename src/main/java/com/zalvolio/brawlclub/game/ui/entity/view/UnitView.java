/*
 * Draws one game unit on the board and animates what happens to it. init() builds three animation
 * state machines from sprite frame lists: the body, a poison cloud and a freeze overlay. It also
 * sets up one-shot freeze-trap and spike animations, the leader crown and the stat texts. Game
 * code then drives the view through presenter calls such as attack, receiveDamage, onEffect and
 * die. These fire string triggers on the controllers and post EventBus events carrying screen
 * coordinates. isShowingFreeze is the shared state that makes delayed damage and delayed death
 * behave differently for a frozen unit. All screen positions scale by visibleSize, so they stay at
 * zero until setSize() has been called.
 */
package com.zalvolio.brawlclub.game.ui.entity.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.animations.effect.ViewBlinkingEffect;
import com.zalvolio.animations.view.AnimationControllerView;
import com.zalvolio.animations.view.AnimationFrames;
import com.zalvolio.animations.view.AnimationView;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.game.ui.actionInterceptor.DefaultUnitActionInterceptor;
import com.zalvolio.brawlclub.game.ui.actionInterceptor.UnitActionInterceptor;
import com.zalvolio.brawlclub.game.ui.entity.Sizeable;
import com.zalvolio.brawlclub.game.ui.entity.UnitPresenter;
import com.zalvolio.brawlclub.game.ui.unitInfo.UnitInfoView;
import com.zalvolio.brawlclub.model.entities.traps.KnockBackTrap;
import com.zalvolio.brawlclub.model.entities.traps.Trap;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.entities.units.effects.Effect;
import com.zalvolio.brawlclub.model.entities.units.effects.FreezeEffect;
import com.zalvolio.brawlclub.model.entities.units.effects.PoisonEffect;
import com.zalvolio.brawlclub.model.event.BloodParticleRequestEvent;
import com.zalvolio.brawlclub.model.event.DamageTakenEvent;
import com.zalvolio.brawlclub.model.event.FreezeEvent;
import com.zalvolio.brawlclub.model.event.IceParticleRequestEvent;
import com.zalvolio.brawlclub.sprites.SpriteManagerController;
import com.zalvolio.brawlclub.sprites.UnitSpriteManager;
import com.zalvolio.commons.view.BaseFLView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnitView extends BaseFLView implements Sizeable, UnitPresenter {
    /**
     * Every duration here is in milliseconds, as passed to Animator.setDuration.
     */
    private static final int AURA_DESTROYED_ANIMATION_DURATION = 800;
    private static final int AURA_GLOWING_ANIMATION_DURATION = 800;
    private static final float AURA_GLOWING_ANIMATION_SCALE_TARGET = 1.3f;
    private static final int CROWN_DESTROYED_ANIMATION_DURATION = 800;
    private static final float CROWN_DESTROYED_ANIMATION_SCALE_TARGET = 2.0f;
    private static final int CROWN_FLOATING_ANIMATION_DURATION = 800;
    /**
     * In pixels of translationY: the crown moves to +5 and then to -5.
     */
    private static final int CROWN_FLOATING_ANIMATION_TRANSLATION = 5;
    /**
     * Each trigger string must match the one the transition was registered with in init(). The
     * poison and freeze triggers are shared by the body, poison and freeze controllers.
     */
    private static final String TRIGGER_ATTACK = "attack";
    private static final String TRIGGER_DIE = "die";
    private static final String TRIGGER_FREEZE_ACTIVATE = "TRIGGER_FREEZE_ACTIVATE";
    private static final String TRIGGER_FREEZE_DEACTIVATE = "TRIGGER_FREEZE_DEACTIVATE";
    private static final String TRIGGER_POISON_ACTIVATE = "TRIGGER_POISON_ACTIVATE";
    private static final String TRIGGER_POISON_DEACTIVATE = "TRIGGER_POISON_DEACTIVATE";
    private static final String TRIGGER_RECEIVE_DAMAGE = "receive_damage";

    /**
     * Aura tints set in populate(): blue for the local player's units, red for everyone else's.
     */
    private static final int COLOR_BLUE = Color.parseColor("#0000ff");
    private static final int COLOR_RED = Color.parseColor("#ff0000");

    /**
     * Looked up by hand in setUi() rather than bound. destroy() sets it to null, and
     * DeathStateListener checks for that null before unsubscribing.
     */
    private AnimationControllerView animationControllerView;

    @BindView(R.id.unit_poison_animation_controller)
    AnimationControllerView poisonAnimationControllerView;

    @BindView(R.id.unit_freeze_animation_controller)
    AnimationControllerView freezeAnimationControllerView;

    @BindView(R.id.freeze_activate_animation)
    AnimationView freezeActivateAnimationView;
    /**
     * Set as soon as setFreeze() is called, before the ice-forming animation ends. The delayed
     * receiveDamage and die read it when they run, not when they were scheduled.
     */
    private boolean isShowingFreeze;

    @BindView(R.id.spikes_activate_animation)
    AnimationView spikesActivateAnimationView;

    private View overlayView;
    private FrameLayout restOfUiLayout;
    private UnitInfoView unitInfoView;
    /**
     * Cell size in pixels, stored by setSize(). While it is still 0, setPosition and the event
     * coordinates all give 0.
     */
    private int visibleSize;
    private ImageView leaderCrownImageView;
    /**
     * Holds only the newest floating cycle, since each cycle replaces it. destroy() cancels this
     * one.
     */
    private AnimatorSet crownAnimationSet;
    private ImageView auraView;
    /**
     * One of the three conditions glowAuraAnimation checks before starting another cycle. Both die
     * methods clear it.
     */
    private boolean isAuraGlowing;
    private final UnitSpriteManager unitSpriteManager;
    private final Unit unit;

    /**
     * Notified before the attack animation starts in attack(). attack() does nothing if this field
     * is null.
     */
    private UnitActionInterceptor unitActionInterceptor = new DefaultUnitActionInterceptor();

    public UnitView(Context ctx, UnitSpriteManager unitSpriteManager, Unit unit) {
        super(ctx, false);
        this.unitSpriteManager = unitSpriteManager;
        this.unit = unit;
        initialize();
    }

    @Override
    protected int layout() {
        return R.layout.unit_layout;
    }

    @Override
    protected void setUi(View root) {
        // Fills the @BindView fields. It must run before init() touches the poison, freeze and
        // trap views.
        ButterKnife.bind(this);

        animationControllerView = root.findViewById(R.id.unit_animation_controller);
        overlayView = root.findViewById(R.id.unit_overlay);
        unitInfoView = root.findViewById(R.id.unit_info_view);
        restOfUiLayout = root.findViewById(R.id.unit_rest_of_ui);
        leaderCrownImageView = root.findViewById(R.id.unit_view_leader_crown);
        auraView = root.findViewById(R.id.unit_view_aura);
    }

    /**
     * Reads an integer resource, such as a frame duration.
     */
    private int getInt(int resId) {
        return getResources().getInteger(resId);
    }

    @Override
    protected void init() {
        // default
        AnimationFrames attackFrames = new AnimationFrames(unitSpriteManager.getAttackFrames(), getInt(R.integer.attack_frames_duration));
        // The idle frames are the resting state. The attack and take-damage frames are played only
        // while a transition runs.
        AnimationFrames defaultFrames = new AnimationFrames(unitSpriteManager.getIdleFrames(), getInt(R.integer.default_frames_duration));
        // The frozen body shows the first idle frame as a still image, so the idle list must not
        // be empty.
        AnimationFrames unitFrozenFrame = new AnimationFrames(Arrays.asList(unitSpriteManager.getIdleFrames().get(0)), 0);
        AnimationFrames receiveDamageFrames = new AnimationFrames(unitSpriteManager.getTakeDamageFrames(), getInt(R.integer.receive_damage_frames_duration));
        AnimationFrames deadFrames = new AnimationFrames(unitSpriteManager.getDieFrames(), getInt(R.integer.dead_frames_duration));
        int deadFramesAmount = deadFrames.getFrames().size();
        // A one-frame list holding only the last die frame, so the dead state rests on it. With 6
        // die frames this is subList(5, 6). With none it becomes subList(-1, 0) and throws.
        AnimationFrames lastDeadFrame = new AnimationFrames(deadFrames.getFrames().subList(deadFramesAmount - 1, deadFramesAmount), 0);

        // The returned ids are the state handles that the transitions below connect.
        long defaultFramesId = animationControllerView.addAnimationState(defaultFrames);
        long deadFramesId = animationControllerView.addAnimationState(lastDeadFrame);
        long frozenId = animationControllerView.addAnimationState(unitFrozenFrame);

        // Attack and receive-damage play their frames and then return to the idle state. They are
        // registered only from idle, so they have no transition from the frozen state.
        animationControllerView.addAnimationTransition(defaultFramesId, defaultFramesId, attackFrames, TRIGGER_ATTACK);
        animationControllerView.addAnimationTransition(defaultFramesId, defaultFramesId, receiveDamageFrames, TRIGGER_RECEIVE_DAMAGE);
        // Dying is reachable from idle and from frozen. Either way the die frames play before the
        // unit rests on the last dead frame.
        animationControllerView.addAnimationTransition(defaultFramesId, deadFramesId, deadFrames, TRIGGER_DIE);
        animationControllerView.addAnimationTransition(defaultFramesId, frozenId, unitFrozenFrame, TRIGGER_FREEZE_ACTIVATE);
        animationControllerView.addAnimationTransition(frozenId, defaultFramesId, unitFrozenFrame, TRIGGER_FREEZE_DEACTIVATE);
        animationControllerView.addAnimationTransition(frozenId, deadFramesId, deadFrames, TRIGGER_DIE);

        if (unit.isLeader()) {
            leaderCrownImageView.setVisibility(View.VISIBLE);
            crownFloatingAnimation();
        }

        // Shows the current stats from the unit model.
        unitInfoView.setHealthText(unit.getStats().getHealth());
        unitInfoView.setAttackText(unit.getStats().getDamage());

        // we have only 1 poison cloud, so let's not mess with it...
        AnimationFrames simplePoisonAnimationFrames = new AnimationFrames(Arrays.asList(R.drawable.poison_cloud_1), 0);
        ArrayList<Integer> poisonEffectFrames = SpriteManagerController.getInstance().getPoisonEffectFrames();
        // The total duration is R.integer.spf times the frame count, giving each frame the spf
        // value. For example, 10 frames with spf 40 give 400.
        AnimationFrames poisonEffectAnimationFrames = new AnimationFrames(poisonEffectFrames, intRes(R.integer.spf) * poisonEffectFrames.size());

        // The deactivated state is the still cloud and the activated state loops the effect
        // frames. Both transitions play only the still cloud.
        long poisonDeactivate = poisonAnimationControllerView.addAnimationState(simplePoisonAnimationFrames);
        long poisonActivate = poisonAnimationControllerView.addAnimationState(poisonEffectAnimationFrames);
        poisonAnimationControllerView.addAnimationTransition(poisonDeactivate, poisonActivate, simplePoisonAnimationFrames, TRIGGER_POISON_ACTIVATE);
        poisonAnimationControllerView.addAnimationTransition(poisonActivate, poisonDeactivate, simplePoisonAnimationFrames, TRIGGER_POISON_DEACTIVATE);

        List<Integer> freezeEffectFrames = SpriteManagerController.getInstance().getUnitFreezeEffectFrames(unit);
        List<Integer> defreezeEffectFrames = SpriteManagerController.getInstance().getUnitDefreezeEffectFrames(unit);
        // Frame 0 is the unfrozen still and frame 3 the frozen still, so the unit's freeze frame
        // list needs at least four entries.
        AnimationFrames defrozenFrame = new AnimationFrames(Arrays.asList(freezeEffectFrames.get(0)), 0);
        AnimationFrames frozenFrame = new AnimationFrames(Arrays.asList(freezeEffectFrames.get(3)), 0);
        AnimationFrames freezeEffectAnimationFrames = new AnimationFrames(freezeEffectFrames, intRes(R.integer.spf) * freezeEffectFrames.size());
        AnimationFrames defreezeEffectAnimationFrames = new AnimationFrames(defreezeEffectFrames, intRes(R.integer.spf) * defreezeEffectFrames.size());

        long defrozen = freezeAnimationControllerView.addAnimationState(defrozenFrame);
        long frozen = freezeAnimationControllerView.addAnimationState(frozenFrame);
        // Freezing plays the full freeze frames and thawing plays the defreeze frames, each ending
        // on the still frames above.
        freezeAnimationControllerView.addAnimationTransition(defrozen, frozen, freezeEffectAnimationFrames, TRIGGER_FREEZE_ACTIVATE);
        freezeAnimationControllerView.addAnimationTransition(frozen, defrozen, defreezeEffectAnimationFrames, TRIGGER_FREEZE_DEACTIVATE);

        List<Integer> freezeActivateFrames = SpriteManagerController.getInstance().getFreezeTrapActivatedFrames();
        List<Integer> spikesActivateFrames = SpriteManagerController.getInstance().getKnockBackTrapActivatedFrames();
        // One-shot trap animations, started by playOnce() in setFreeze() and activateSpikes().
        freezeActivateAnimationView.handleFrames(new AnimationFrames(freezeActivateFrames, freezeActivateFrames.size() * intRes(R.integer.spf)));
        spikesActivateAnimationView.handleFrames(new AnimationFrames(spikesActivateFrames, spikesActivateFrames.size() * intRes(R.integer.spf)));

        // Starts with both overlays hidden and isShowingFreeze false.
        setPoison(false);
        setFreeze(false);
    }

    @Override
    public void setPoison(boolean activated) {
        if (activated) {
            poisonAnimationControllerView.setVisibility(VISIBLE);
            poisonAnimationControllerView.trigger(TRIGGER_POISON_ACTIVATE);
        } else {
            // The overlay is hidden at the same moment its controller is sent back to the still
            // cloud.
            poisonAnimationControllerView.setVisibility(GONE);
            poisonAnimationControllerView.trigger(TRIGGER_POISON_DEACTIVATE);
        }
    }

    /**
     * Freezing has a two-stage order. The freeze-trap one-shot plays first, and only when it
     * finishes are the overlay and the body moved to their frozen states. Thawing switches both
     * back right away.
     */
    public void setFreeze(boolean activated) {
        isShowingFreeze = activated;

        if (activated) {
            freezeActivateAnimationView.setVisibility(VISIBLE);
            freezeActivateAnimationView.playOnce(new AnimationView.PlayOnceListener() {
                @Override
                public void onAnimationFinished() {
                    freezeActivateAnimationView.setVisibility(GONE);
                    freezeAnimationControllerView.setVisibility(VISIBLE);
                    freezeAnimationControllerView.trigger(TRIGGER_FREEZE_ACTIVATE);
                    animationControllerView.trigger(TRIGGER_FREEZE_ACTIVATE);
                }
            });
            // Posted at once, without waiting for the one-shot. faderCoordinates() builds a new
            // PointF for each of the two calls.
            EventBus.getDefault().post(new FreezeEvent(faderCoordinates().x, faderCoordinates().y));
        } else {
            freezeAnimationControllerView.setVisibility(GONE);
            freezeAnimationControllerView.trigger(TRIGGER_FREEZE_DEACTIVATE);
            animationControllerView.trigger(TRIGGER_FREEZE_DEACTIVATE);
        }
    }

    /**
     * Shows the spike one-shot and hides it again when it ends. It leaves the body's state machine
     * alone.
     */
    public void activateSpikes() {
        spikesActivateAnimationView.setVisibility(VISIBLE);
        spikesActivateAnimationView.playOnce(new AnimationView.PlayOnceListener() {
            @Override
            public void onAnimationFinished() {
                spikesActivateAnimationView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onTrapTrigger(Trap trap) {
        // Only knock-back traps get a visual here. Other traps are ignored by this view.
        if (trap instanceof KnockBackTrap) {
            activateSpikes();
        }
    }

    @Override
    protected void populate() {
        // Tints the aura by owner, using the local-player check on the unit's player.
        if (unit.getPlayer().isLocalPlayer()) auraView.setColorFilter(COLOR_BLUE);
        else auraView.setColorFilter(COLOR_RED);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void setSize(int cellSize) {
        // Stored first because syncPositionOnScreen() and every coordinate helper scale by it.
        visibleSize = cellSize;

        // The cast needs the view to already carry FrameLayout layout params, so it must be added
        // to a FrameLayout parent first. The unit view spans two cells.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = cellSize * 2;
        params.height = cellSize * 2;
        this.setLayoutParams(params);

        // The info area and both trap one-shots span exactly one cell inside the double-size view.
        FrameLayout.LayoutParams restLayoutParams = (FrameLayout.LayoutParams) restOfUiLayout.getLayoutParams();
        restLayoutParams.width = cellSize;
        restLayoutParams.height = cellSize;
        restOfUiLayout.setLayoutParams(restLayoutParams);

        FrameLayout.LayoutParams freezeActivateLayoutParams = (FrameLayout.LayoutParams) freezeActivateAnimationView.getLayoutParams();
        freezeActivateLayoutParams.width = cellSize;
        freezeActivateLayoutParams.height = cellSize;
        freezeActivateAnimationView.setLayoutParams(freezeActivateLayoutParams);

        FrameLayout.LayoutParams spikesActivateLayoutParams = (FrameLayout.LayoutParams) spikesActivateAnimationView.getLayoutParams();
        spikesActivateLayoutParams.width = cellSize;
        spikesActivateLayoutParams.height = cellSize;
        spikesActivateAnimationView.setLayoutParams(spikesActivateLayoutParams);

        syncPositionOnScreen();
    }

    public void syncPositionOnScreen() {
        setPosition(unit.getX(), unit.getY());
    }

    /**
     * Centres the two-cell view on the unit's cell. With a cell size of 100 and x = 3, X = 300 -
     * 50 = 250. The view then spans 250 to 450 and its centre, 350, is the cell's centre.
     */
    public void setPosition(float x, float y) {
        setX(x * visibleSize - visibleSize / 2.0f);
        setY(y * visibleSize - visibleSize / 2.0f);
    }

    public Unit getUnit() {
        return unit;
    }

    @Override
    public void attack(Unit victim) {
        // The interceptor sees the attack before the animation is triggered. A null victim skips
        // both steps.
        if (unitActionInterceptor != null && victim != null && unit != null) {
            unitActionInterceptor.onAttackIntercept(unit, victim);
            animationControllerView.trigger(TRIGGER_ATTACK);
        }
    }

    @Override
    public void setIsPlayerTurn(boolean isPlayerTurn) {

    }

    @Override
    public void setCanMove(boolean canMove) {
        // Only fades the aura's alpha in or out over 800 ms. It does not start the glow loop.
        if (canMove) {
            showAuraAnimation();
        } else {
            destroyAuraAnimation();
        }
    }

    @Override
    public void receiveDamage(int damage) {
        // The health text is reread from the unit's stats. The damage argument only goes into
        // DamageTakenEvent.
        unitInfoView.setHealthText(unit.getStats().getHealth());
        EventBus.getDefault().post(new DamageTakenEvent(faderCoordinates(), damage));
        animationControllerView.trigger(TRIGGER_RECEIVE_DAMAGE);
    }

    @Override
    public void receiveDamage(final int damage, long startOffset) {
        // Runs after startOffset milliseconds on the view's handler. Freeze state and health are
        // read then, not at call time.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                unitInfoView.setHealthText(unit.getStats().getHealth());
                EventBus.getDefault().post(new DamageTakenEvent(faderCoordinates(), damage));
                // A frozen unit skips the hurt animation and blood particles. It posts a
                // FreezeEvent at its fader point instead.
                if (!isShowingFreeze) {
                    animationControllerView.trigger(TRIGGER_RECEIVE_DAMAGE);
                    EventBus.getDefault().post(new BloodParticleRequestEvent(UnitView.this));
                } else {
                    EventBus.getDefault().post(new FreezeEvent(faderCoordinates().x, faderCoordinates().y));
                }
            }
        }, startOffset);
    }

    @Override
    public void onEffect(Effect effect) {
        if (effect instanceof PoisonEffect)
            setPoison(true);
        else if (effect instanceof FreezeEffect)
            setFreeze(true);

        // Runs for every effect type, including those that neither poison nor freeze the unit.
        effect.launchEvent(faderCoordinates());
    }

    @Override
    public void onEffectRemoved(Effect effect) {
        if (effect instanceof PoisonEffect)
            setPoison(false);
        else if (effect instanceof FreezeEffect)
            setFreeze(false);
    }

    @Override
    public void die(Runnable cb) {
        // The listener is registered before the trigger, so it is in place for any state change
        // the trigger causes. cb must not be null, because DeathStateListener runs it directly.
        animationControllerView.subscribe(new DeathStateListener(cb));
        animationControllerView.trigger(TRIGGER_DIE);
        isAuraGlowing = false;
        crownDestroyedAnimation();
        destroyAuraAnimation();
    }

    @Override
    public void die(final Runnable cb, long startOffset) {
        // Delayed death: the same steps as die(cb), but the frozen check is made when the runnable
        // runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animationControllerView.subscribe(new DeathStateListener(cb));
                isAuraGlowing = false;
                crownDestroyedAnimation();
                destroyAuraAnimation();
                // A frozen unit never gets the die trigger. explodeIce() thaws it, which sends
                // only TRIGGER_FREEZE_DEACTIVATE to the body, so that is the state change the
                // subscribed listener sees.
                if (isShowingFreeze) explodeIce();
                else animationControllerView.trigger(TRIGGER_DIE);
            }
        }, startOffset);
    }

    /**
     * The point half a cell above the unit's centre, which is the cell's top edge. With a cell
     * size of 100 at (3, 2), the centre is (350, 250) and this returns (350, 200).
     */
    private PointF faderCoordinates() {
        PointF pointF = unitCenterCoordinates();
        pointF.offset(0, -visibleSize / 2.0f);
        return pointF;
    }

    /**
     * Returns a new PointF each time, so offsetting it in faderCoordinates() changes nothing
     * shared.
     */
    private PointF unitCenterCoordinates() {
        return new PointF(unit.getX() * visibleSize + visibleSize / 2.0f, unit.getY() * visibleSize + visibleSize / 2.0f);
    }

    @Override
    public void setUnitInfoVisibility(boolean visible) {
        // Uses INVISIBLE rather than GONE, so the info view keeps its space in the layout.
        unitInfoView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setColorOverlay(int colorOverlay) {
        // colorOverlay is a color resource id, resolved through ContextCompat, not a raw color
        // value.
        overlayView.setBackgroundColor(ContextCompat.getColor(getContext(), colorOverlay));
        overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearColorOverlay() {
        overlayView.setVisibility(View.GONE);
    }

    private void crownFloatingAnimation() {
        // Restarts itself from onAnimationEnd while health stays above 0, moving the crown between
        // +5 and -5 translationY. The loop ends on the first cycle after health reaches 0, or at
        // destroy().
        if (unit.getStats().getHealth() > 0) {
            ObjectAnimator crownAnimationDown = ObjectAnimator.ofFloat(leaderCrownImageView, "translationY", CROWN_FLOATING_ANIMATION_TRANSLATION);
            crownAnimationDown.setDuration(CROWN_FLOATING_ANIMATION_DURATION);
            ObjectAnimator crownAnimationUp = ObjectAnimator.ofFloat(leaderCrownImageView, "translationY", -CROWN_FLOATING_ANIMATION_TRANSLATION);
            crownAnimationUp.setDuration(CROWN_FLOATING_ANIMATION_DURATION);
            // Stored on each cycle so that destroy() always cancels the cycle that is currently
            // running.
            crownAnimationSet = new AnimatorSet();
            crownAnimationSet.playSequentially(crownAnimationDown, crownAnimationUp);
            crownAnimationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    crownFloatingAnimation();
                }
            });
            crownAnimationSet.start();
        }
    }

    /**
     * Scales the crown to 2x and fades it to alpha 0 together. The set's duration applies to all
     * three animators.
     */
    private void crownDestroyedAnimation() {
        ObjectAnimator crownDestroyedUpScaleXAnimator = ObjectAnimator.ofFloat(leaderCrownImageView, "scaleX", CROWN_DESTROYED_ANIMATION_SCALE_TARGET);
        ObjectAnimator crownDestroyedUpScaleYAnimator = ObjectAnimator.ofFloat(leaderCrownImageView, "scaleY", CROWN_DESTROYED_ANIMATION_SCALE_TARGET);
        ObjectAnimator crownDestroyedAlphaAnimator = ObjectAnimator.ofFloat(leaderCrownImageView, "alpha", 0f);

        AnimatorSet crownDestroyedAnimatorSet = new AnimatorSet();
        crownDestroyedAnimatorSet.playTogether(crownDestroyedUpScaleXAnimator, crownDestroyedUpScaleYAnimator, crownDestroyedAlphaAnimator);
        crownDestroyedAnimatorSet.setDuration(CROWN_DESTROYED_ANIMATION_DURATION);
        crownDestroyedAnimatorSet.start();
    }

    private void glowAuraAnimation() {
        // All three conditions are checked again at the start of each cycle. The loop stops at the
        // end of the first cycle after any of them fails.
        if (unit.getStats().getHealth() > 0 && isAuraGlowing && unit.canMove()) {
            ObjectAnimator glowAuraUpScaleXAnimator = ObjectAnimator.ofFloat(auraView, "scaleX", AURA_GLOWING_ANIMATION_SCALE_TARGET);
            ObjectAnimator glowAuraUpScaleYAnimator = ObjectAnimator.ofFloat(auraView, "scaleY", AURA_GLOWING_ANIMATION_SCALE_TARGET);

            ObjectAnimator glowAuraDownScaleXAnimator = ObjectAnimator.ofFloat(auraView, "scaleX", 1f);
            ObjectAnimator glowAuraDownScaleYAnimator = ObjectAnimator.ofFloat(auraView, "scaleY", 1f);

            AnimatorSet glowAuraUpAnimatorSet = new AnimatorSet();
            glowAuraUpAnimatorSet.playTogether(glowAuraUpScaleXAnimator, glowAuraUpScaleYAnimator);
            glowAuraUpAnimatorSet.setDuration(AURA_GLOWING_ANIMATION_DURATION);

            AnimatorSet glowAuraDownAnimatorSet = new AnimatorSet();
            glowAuraDownAnimatorSet.playTogether(glowAuraDownScaleXAnimator, glowAuraDownScaleYAnimator);
            glowAuraDownAnimatorSet.setDuration(AURA_GLOWING_ANIMATION_DURATION);

            // One cycle grows the aura to 1.3x over 800 ms and shrinks it back to 1x over 800 ms,
            // 1600 ms in all. Then onAnimationEnd starts the next cycle.
            AnimatorSet glowAuraSet = new AnimatorSet();
            glowAuraSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    glowAuraAnimation();
                }
            });
            glowAuraSet.playSequentially(glowAuraUpAnimatorSet, glowAuraDownAnimatorSet);
            glowAuraSet.start();
        }
    }

    private void destroyAuraAnimation() {
        // Fades the aura out. It shares its duration with showAuraAnimation, which fades it back
        // to alpha 1.
        ObjectAnimator.ofFloat(auraView, "alpha", 0f).setDuration(AURA_DESTROYED_ANIMATION_DURATION).start();
    }

    private void showAuraAnimation() {
        ObjectAnimator.ofFloat(auraView, "alpha", 1f).setDuration(AURA_DESTROYED_ANIMATION_DURATION).start();
    }

    /**
     * Thaws the unit through the normal setFreeze(false) path, then asks for ice particles centred
     * on this view.
     */
    private void explodeIce() {
        setFreeze(false);
        EventBus.getDefault().post(new IceParticleRequestEvent(this));
    }

    public void destroy() {
        // Nulling the reference lets a blink callback that is still pending skip its unsubscribe.
        if (animationControllerView != null) {
            animationControllerView.destroy();
            animationControllerView = null;
        }

        if (crownAnimationSet != null) {
            // Without its listener, the cancelled cycle starts no other.
            crownAnimationSet.removeAllListeners();
            crownAnimationSet.cancel();
        }

        if (leaderCrownImageView != null) {
            // Clearing the image and background drops the drawables these views hold.
            leaderCrownImageView.setImageResource(0);
            leaderCrownImageView.setBackgroundResource(0);
            leaderCrownImageView.setBackground(null);
        }

        if (auraView != null) {
            auraView.setImageResource(0);
            auraView.setBackgroundResource(0);
            auraView.setBackground(null);
        }
    }

    /**
     * Waits for the body controller's next state change, blinks the body view, and only then runs
     * the death callback. It reacts to any new state and does not check the value of newState.
     */
    private class DeathStateListener implements AnimationControllerView.StateListener {
        /**
         * Blink settings passed to ViewBlinkingEffect.apply: the number of blinks, the delay
         * before the first one, and the time between blinks, in milliseconds.
         */
        private static final long BLINKS_AMOUNT = 8;
        private static final long INITIAL_EMPTY_TIME = 250;
        private static final long TIME_BETWEEN_BLINKS = 80;

        private Runnable deathCallback;

        public DeathStateListener(Runnable deathCallback) {
            this.deathCallback = deathCallback;
        }

        @Override
        public void onNewState(long newState) {
            // The listener stays subscribed until the blinking ends. The callback runs first and
            // the unsubscribe follows.
            ViewBlinkingEffect.apply(animationControllerView, INITIAL_EMPTY_TIME, TIME_BETWEEN_BLINKS, BLINKS_AMOUNT, new Runnable() {
                @Override
                public void run() {
                    deathCallback.run();
                    if (animationControllerView != null) {
                        animationControllerView.unsubscribe(DeathStateListener.this);
                    }
                }
            });
        }
    }
}
