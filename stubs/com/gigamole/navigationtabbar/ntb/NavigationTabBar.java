/*
 * Stand-in for NavigationTabBar (com.gigamole.navigationtabbar), a tab bar library that is not
 * served: a small working tab bar. It draws one tab per model, its icon above its title, and fills
 * the selected tab with the model's colour. A tap on a tab shows that page of the ViewPager, and
 * each page the pager shows selects its tab.
 */
package com.gigamole.navigationtabbar.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class NavigationTabBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Model> models = new ArrayList<>();
    private ViewPager viewPager;
    private int selected;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(ArrayList<Model> models) {
        this.models = models;
        invalidate();
    }

    /** Binds the bar to the pager both ways and shows the page at index. */
    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.setCurrentItem(index, false);
        select(index);
    }

    private void select(int index) {
        selected = index;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (models.isEmpty() || getWidth() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * models.size() / getWidth());
            index = Math.max(0, Math.min(models.size() - 1, index));
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            } else {
                select(index);
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models.isEmpty()) return;
        float density = getResources().getDisplayMetrics().density;
        float tabWidth = (float) getWidth() / models.size();
        int iconSize = (int) (28 * density);
        int iconTop = (int) (6 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            float left = i * tabWidth;
            boolean isSelected = i == selected;
            if (isSelected) {
                paint.setColor(model.color);
                canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
            }
            int iconLeft = (int) (left + (tabWidth - iconSize) / 2);
            model.icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            model.icon.draw(canvas);
            // The selected tab's title is dark on its colour, the others' are in their colour.
            paint.setColor(isSelected ? Color.BLACK : model.color);
            canvas.drawText(model.title, left + tabWidth / 2, getHeight() - 8 * density, paint);
        }
    }

    public static class Model {
        private final Drawable icon;
        private final int color;
        private final String title;

        private Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            title = builder.title;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title = "";

            public Builder(Drawable icon, @ColorInt int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
