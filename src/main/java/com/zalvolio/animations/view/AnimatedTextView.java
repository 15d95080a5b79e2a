/*
 * A TextView that starts bold, 16 sp, centred, with placeholder text, a preset color and the
 * factory's translateFadeOut creator. animateInside adds it to a FrameLayout, places it relative
 * to that layout's size and starts the animator its creator builds. Builder makes one view in its
 * constructor and changes it in place, so build returns that same view each time.
 */
package com.zalvolio.animations.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvolio.animations.factory.ComplexAnimatorFactory;
import com.zalvolio.animations.factory.creators.AnimatorCreator;

public class AnimatedTextView extends TextView {
    private final static String TAG = "FaderTextView";
    public static final int DEFAULT_TEXT_SIZE = 16;
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#FF0000");
    public static final Point DEFAULT_POSITION = new Point(0, 0);
    public static final String DEFAULT_TEXT = "INSERT TEXT";

    private Point position;

    private AnimatorCreator animatorCreator;

    public AnimatedTextView(Context context) {
        super(context);
        initializeDefaults();
    }

    private void initializeDefaults() {
        setText(DEFAULT_TEXT);
        // Goes through the override below, so the size is read as sp.
        setTextSize(DEFAULT_TEXT_SIZE);
        setTextColor(DEFAULT_TEXT_COLOR);
        setTypeface(null, Typeface.BOLD);
        setPosition(DEFAULT_POSITION);
        // X Y in left upper coord
        setGravity(Gravity.CENTER);
        // Replaced by setAnimatorCreator or the Builder; create is only called in animateInside.
        setAnimatorCreator(ComplexAnimatorFactory.translateFadeOut());
    }

    /**
     * Animate this view in the FrameLayout
     */
    public void animateInside(FrameLayout target) {
        // Android rejects a view that already has a parent, so the view must be removed before it
        // is animated again.
        target.addView(this);
        // Offsets by half the target's size: in a 400x200 target, position (100, 50) gives x -100
        // and y -50. A target not yet laid out has size 0, and the position is then used as given.
        setX(position.x - target.getWidth()/2f);
        setY(position.y - target.getHeight()/2f);
        // Needs a non-null creator; the animator is started at once and not kept.
        Animator animator = animatorCreator.create(this);
        animator.start();
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    @Override
    public void setTextSize(float textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setAnimatorCreator(AnimatorCreator animatorCreator) {
        this.animatorCreator = animatorCreator;
    }

    public static class Builder {
        private AnimatedTextView animatedTextView;

        public Builder(Context context) {
            animatedTextView = new AnimatedTextView(context);
        }

        public Builder withText(String text) {
            animatedTextView.setText(text);
            return this;
        }

        public Builder withTextColor(int color) {
            animatedTextView.setTextColor(color);
            return this;
        }

        public Builder withTextSize(float textSize) {
            animatedTextView.setTextSize(textSize);
            return this;
        }

        public Builder withPosition(int x, int y) {
            return withPosition(new Point(x, y));
        }

        public Builder withPosition(Point position) {
            animatedTextView.setPosition(position);
            return this;
        }

        public Builder setAnimatorCreator(AnimatorCreator animatorCreator) {
            // Writes the field directly, the same effect as calling setAnimatorCreator on the
            // view.
            animatedTextView.animatorCreator = animatorCreator;
            return this;
        }

        public AnimatedTextView build() {
            return animatedTextView;
        }

    }
}
