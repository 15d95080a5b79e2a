/*
 * Draws a flying arrow across the game view whenever an Archer attacks. The attack event gives the
 * attacker and victim cells, which are turned into pixel positions at cell centres. fireArrow adds
 * an arrow image and animates it along a parabola for one second, rotating it to follow its
 * velocity, then removes it. An ArrowFiredEvent is posted as soon as the flight starts.
 */
package com.zalvolio.brawlclub.game.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.entities.units.Archer;
import com.zalvolio.brawlclub.model.entities.units.Unit;
import com.zalvolio.brawlclub.model.event.ArrowFiredEvent;
import com.zalvolio.brawlclub.model.event.UnitAttackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows arrows being shot when an archer shoots.
 */

public class ArrowShootingManager {

    public static final long FLIGHT_TIME = 1000;

    private static final float GRAVITY = -2500;

    private GameView gameView;

    public ArrowShootingManager(final GameView gameView) {
        this.gameView = gameView;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(final UnitAttackEvent event) {
        final Unit attacker = event.getAttacker();
        final Unit victim = event.getVictim();

        if (attacker instanceof Archer) {
            final int cellSize = gameView.getCellSize();
            // Add half cell to place it in the cell center.
            final Point origin = new Point(attacker.getX() * cellSize + cellSize / 2, attacker.getY() * cellSize + cellSize / 2);
            final Point target = new Point(victim.getX() * cellSize + cellSize / 2, victim.getY() * cellSize + cellSize / 2);
            fireArrow(origin, target);
            EventBus.getDefault().post(new ArrowFiredEvent());
        }
    }

    private void fireArrow(final Point origin, final Point target) {
        final ImageView arrowImage = new ImageView(gameView.getContext());
        arrowImage.setImageResource(R.drawable.arrow);
        arrowImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        gameView.addView(arrowImage);

        // Not laid out yet: the view wraps its drawable, so the drawable's size is the view's.
        arrowImage.setPivotX(arrowImage.getDrawable().getIntrinsicWidth() / 2f);
        arrowImage.setPivotY(arrowImage.getDrawable().getIntrinsicHeight() / 2f);
        arrowImage.setX(origin.x);
        arrowImage.setY(origin.y);

        final float xSpeed = target.x - origin.x;
        // Chosen so the parabola ends exactly on the target: at t = 1, y = origin.y +
        // ySpeedInitial + 1250 = target.y, since -GRAVITY/2 is 1250.
        final float ySpeedInitial = target.y - (-GRAVITY / 2) - origin.y;

        final ValueAnimator arrowAnimator = ValueAnimator.ofFloat(0f, 1f);
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                arrowImage.setX(xSpeed * value + origin.x);

                // Screen y grows downward, so the +1250·t² term pulls the arrow down. For equal
                // start and end heights, ySpeedInitial is -1250 and the arrow peaks 312.5 px above
                // them at t = 0.5.
                arrowImage.setY(origin.y + ySpeedInitial * value - GRAVITY / 2 * value * value);

                // Derivative of the y formula with respect to t, used only to aim the arrow.
                final float ySpeed = ySpeedInitial - GRAVITY * value;
                arrowImage.setRotation(getRotation(xSpeed, ySpeed));
            }
        });

        arrowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Removed when the flight ends so finished arrows don't pile up in the view.
                gameView.removeView(arrowImage);
            }
        });

        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.setDuration(FLIGHT_TIME);
        arrowAnimator.start();
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the clockwise angle in degrees from the +y direction to the vector (x, y), in [0,
     * 360). For example, (0, 1) gives 0, and (1, 0) gives -90°, which is shifted to 270.
     */
    public static float getRotation(float x, float y) {
        final float x1 = 0;
        final float y1 = 1;
        final double angle = Math.atan2(y, x) - Math.atan2(y1, x1); // Clockwise.
        return (float) (angle < 0 ? to360Angle(2 * Math.PI + angle) : to360Angle(angle));
    }

    public static float to360Angle(double angle) {
        // Converts radians to degrees; for example, π gives 180.
        return (float) (180 * angle / Math.PI);
    }

}
