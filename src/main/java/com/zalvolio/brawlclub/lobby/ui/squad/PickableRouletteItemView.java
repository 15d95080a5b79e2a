/*
 * A roulette cell that holds both a small and a bigger version of one image with its quantity
 * badge, and shows one of them depending on selection. populate() fills both versions alike,
 * setSelected() switches which button is visible, and clicks and clickability apply only to the
 * bigger image. The context-only constructor inflates the layout and binds the child views.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.brawlclub.R;

public class PickableRouletteItemView extends FrameLayout {

    @BindView(R.id.image_small) ImageView imageView;
    @BindView(R.id.image_bigger) ImageView imageViewBigger;
    @BindView(R.id.notification_number_1) TextView notificationNumber1;
    @BindView(R.id.notification_number_2) TextView notificationNumber2;
    @BindView(R.id.button_small) View buttonSmall;
    @BindView(R.id.button_bigger) View buttonBigger;

    public PickableRouletteItemView(Context context) {
        super(context);
        init();
    }

    public PickableRouletteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickableRouletteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // Inflates into this frame, then binds, since binding needs the inflated children.
        inflate(getContext(), R.layout.view_pickable_roulette_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Both versions get the same image and number, so switching between them shows no change of
     * content.
     */
    public void populate(int imgRes, int quantity) {
        imageView.setImageResource(imgRes);
        imageViewBigger.setImageResource(imgRes);
        notificationNumber1.setText(String.valueOf(quantity));
        notificationNumber2.setText(String.valueOf(quantity));
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Override
    public void setSelected(boolean selected) {
        // INVISIBLE, not GONE, keeps both buttons' space in the layout, so the cell doesn't resize
        // when selection changes.
        if (selected) {
            buttonBigger.setVisibility(VISIBLE);
            buttonSmall.setVisibility(INVISIBLE);
        } else {
            buttonBigger.setVisibility(INVISIBLE);
            buttonSmall.setVisibility(VISIBLE);
        }
    }

    public void setBiggerButtonClickListener(View.OnClickListener onClickListener) {
        // Set on the bigger image only, so a click counts only while the cell is selected.
        imageViewBigger.setOnClickListener(onClickListener);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Changes only the bigger image's clickability; the frame itself keeps its own setting.
        imageViewBigger.setClickable(clickable);
    }
}
