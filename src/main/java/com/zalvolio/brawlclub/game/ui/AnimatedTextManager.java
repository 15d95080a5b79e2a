/*
 * Shows floating text and banners over a FrameLayout in response to EventBus events: damage
 * numbers, poison and freeze labels, a turn-change image and a "kill the king" banner after
 * repositioning. The instance registers itself on construction, and each handler builds a fresh
 * view, adds it to the layout and starts an animation on it. The animator creators are made once
 * in the constructor and shared by every event of their kind. onDestroy unregisters and drops the
 * layout, context and resources, so no event is handled after it.
 */
package com.zalvolio.brawlclub.game.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolio.animations.factory.AnimatorBuilder;
import com.zalvolio.animations.factory.ComplexAnimatorFactory;
import com.zalvolio.animations.factory.Direction;
import com.zalvolio.animations.factory.creators.AnimatorCreator;
import com.zalvolio.animations.factory.creators.TranslateAnimatorCreator;
import com.zalvolio.animations.view.AnimatedTextView;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.event.ChangeTurnEvent;
import com.zalvolio.brawlclub.model.event.DamageTakenEvent;
import com.zalvolio.brawlclub.model.event.FreezeEvent;
import com.zalvolio.brawlclub.model.event.PoisonEvent;
import com.zalvolio.brawlclub.model.event.RepositionPeriodFinishedEvent;
import com.zalvolio.commons.util.DimenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Animates text depending on the event called. Stores animations that will be reused when possible.
 */
public class AnimatedTextManager {

    private static final int DEFAULT_TEXT_SIZE = 20;
    private static final int LARGE_TEXT_SIZE = 28;

    /**
     * Each creator is built once and reused for every view of its kind; the change-turn creator is
     * used for the reposition-finished banner.
     */
    private final AnimatorCreator damageAnimatorCreator;
    private final AnimatorCreator poisonAnimatorCreator;
    private final AnimatorCreator freezeAnimatorCreator;
    private final AnimatorCreator changeTurnAnimatorCreator;

    private Context context;
    private Resources resources;
    private FrameLayout frameLayout;

    public AnimatedTextManager(final FrameLayout frameLayout) {
        EventBus.getDefault().register(this);

        this.frameLayout = frameLayout;
        this.context = frameLayout.getContext();
        this.resources = context.getResources();

        this.damageAnimatorCreator = getDamageAnimatorCreator();
        this.poisonAnimatorCreator = getPoisonAnimatorCreator();
        this.freezeAnimatorCreator = getFreezeAnimatorCreator();
        this.changeTurnAnimatorCreator = getChangeTurnAnimatorCreator();
    }

    private AnimatorCreator getDamageAnimatorCreator() {
        return ComplexAnimatorFactory.translateFadeOut();
    }

    private AnimatorCreator getPoisonAnimatorCreator() {
        return ComplexAnimatorFactory.sinoidalVerticalFadeOut();
    }

    private AnimatorCreator getFreezeAnimatorCreator() {
        return ComplexAnimatorFactory.scaleFadeOut();
    }

    private AnimatorCreator getChangeTurnAnimatorCreator() {
        return ComplexAnimatorFactory.scaleFadeOut();
    }

    @Subscribe
    public void onEvent(final DamageTakenEvent event) {
        // The damage amount is shown with a minus sign, so damage 15 yields "-15". Coordinates are
        // cast to int, dropping any fraction.
        final AnimatedTextView damageTextView = new AnimatedTextView.Builder(context).withPosition((int) event.coordinates.x, (int) event.coordinates.y)
                .withText("-" + event.damage).withTextColor(resources.getColor(R.color.animated_text_damage))
                .withTextSize(DEFAULT_TEXT_SIZE).setAnimatorCreator(damageAnimatorCreator).build();

        damageTextView.animateInside(frameLayout);
    }

    @Subscribe
    public void onEvent(final PoisonEvent event) {
        // The poisoned label is placed at the event's x and y, truncated to whole pixels.
        final AnimatedTextView damageTextView = new AnimatedTextView.Builder(context).withPosition((int) event.x, (int) event.y)
                .withText(context.getString(R.string.poisoned)).withTextColor(resources.getColor(R.color.poison_color))
                .withTextSize(DEFAULT_TEXT_SIZE).setAnimatorCreator(poisonAnimatorCreator).build();

        damageTextView.animateInside(frameLayout);
    }

    @Subscribe
    public void onEvent(final FreezeEvent event) {
        final AnimatedTextView damageTextView = new AnimatedTextView.Builder(context).withPosition((int) event.x, (int) event.y)
                .withText(context.getString(R.string.frozen)).withTextColor(resources.getColor(R.color.freeze_color))
                .withTextSize(DEFAULT_TEXT_SIZE).setAnimatorCreator(freezeAnimatorCreator).build();

        damageTextView.animateInside(frameLayout);
    }

    @Subscribe
    public void onEvent(final ChangeTurnEvent event) {
        // Chooses the "your turn" or "enemy turn" image by comparing the event's player id with
        // the local player's id.
        final boolean localPlayerTurn = event.getPlayerId().equals(LocalPlayer.id);

        final ImageView image = new ImageView(context);

        image.setImageResource(localPlayerTurn ? R.drawable.your_turn : R.drawable.enemy_turn);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.turn_change_height);
        final int width = context.getResources().getDimensionPixelSize(R.dimen.turn_change_width);
        image.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
        // Starts one full image height above the top of the layout, so it begins out of view.
        image.setY(-height);

        frameLayout.addView(image);
        // Runs two moves in sequence. First, an 800 ms bounce down by the image height to y 0.
        // Then, after a 400 ms delay, a 500 ms accelerating move back up by the same height from
        // position 0. removeAfter is enabled on the builder.
        new AnimatorBuilder().withAnimator(new TranslateAnimatorCreator(800, Direction.Y, height).setInterpolator(new BounceInterpolator())
                .setUpdateListener(keepInFrontListener(image))).withAnimator(
                new TranslateAnimatorCreator(500, Direction.Y, -height).setStartPosition(0)
                        .setInterpolator(new AccelerateInterpolator()).setStartDelay(400).setUpdateListener(keepInFrontListener
                        (image))).removeAfter(true).buildSequentially().create(image).start();
    }

    /**
     * Returns a per-frame listener that keeps the view on top of the layout, so views added later,
     * such as damage text, don't cover it.
     */
    private ValueAnimator.AnimatorUpdateListener keepInFrontListener(final View view) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // frameLayout becomes null after onDestroy while an animation may still be
                // running.
                if (frameLayout != null) {
                    int viewIndex = frameLayout.indexOfChild(view);
                    // indexOfChild returns -1 when the view is no longer in the layout.
                    // bringToFront is skipped in that case and when the view is already the last
                    // child.
                    if (viewIndex >= 0 && viewIndex < frameLayout.getChildCount() - 1) {
                        view.bringToFront();
                    }
                }
            }
        };
    }

    @Subscribe
    public void onEvent(final RepositionPeriodFinishedEvent event) {
        final View killTheKingView = createKillTheKingView();
        frameLayout.addView(killTheKingView);
        // Reuses the creator held in changeTurnAnimatorCreator, which comes from the same factory
        // method as the freeze one.
        new AnimatorBuilder().withAnimator(changeTurnAnimatorCreator).buildSequentially().create(killTheKingView).start();
    }

    private View createKillTheKingView() {
        // Builds a padded background holding the "kill the king" text; 20 dp is converted to
        // pixels for the screen density.
        final int padding = DimenUtils.convertDpToPixel(20, context);

        final FrameLayout bg = new FrameLayout(context);
        bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));
        bg.setPadding(padding, padding, padding, padding);
        bg.setBackgroundResource(R.drawable.pixel_background_statelist);
        // Placed at 60% of the layout height, for example 600 px down in a 1000 px-tall layout.
        bg.setY(frameLayout.getHeight() * 0.6f);

        final TextView killText = new TextView(context);
        killText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        CalligraphyUtils.applyFontToTextView(context, killText, "fonts/ROTORcap_b.ttf");
        killText.setText(context.getString(R.string.kill_the_king));
        killText.setTextColor(context.getResources().getColor(R.color.white));
        // Set in sp units (28 sp), so the text scales with the user's font size setting.
        killText.setTextSize(TypedValue.COMPLEX_UNIT_SP, LARGE_TEXT_SIZE);
        bg.addView(killText);

        return bg;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Cleared so the manager no longer holds the layout or its context.
        frameLayout = null;
        context = null;
        resources = null;
    }

}
