/*
 * Shows one tip as a GIF with a line of description text in a chosen colour. newInstance puts the
 * tip and colour into the arguments bundle. onCreateView inflates the layout, binds the two views,
 * reads both values back into fields and then calls init to fill the views. Binding and setting
 * the colour must both happen before init, because init reads descText, tipImage and textColor.
 */
package com.zalvolio.brawlclub.loader.storyteller;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.Tip;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TipFragment extends Fragment {

    private Tip tip;
    private int textColor;

    @BindView(R.id.tip_image) GifImageView tipImage;
    @BindView(R.id.tip_desc) TextView descText;

    private static final String TIP = "TIP";
    private static final String TEXT_COLOR = "TEXT_COLOR";

    /**
     * The tip and colour are kept in the arguments bundle, which the system gives back to an
     * instance that it recreates.
     */
    public static TipFragment newInstance(Tip tip, @ColorInt int textColor) {
        TipFragment fragment = new TipFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(TIP, tip);
        arguments.putInt(TEXT_COLOR, textColor);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The system recreates fragments through this no-argument constructor, so data has to come
     * through the arguments that newInstance sets.
     */
    public TipFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip, container, false);
        ButterKnife.bind(this, view);
        // getArguments() holds these keys only when the fragment was built through newInstance.
        tip = (Tip) getArguments().getSerializable(TIP);
        setTextColor(getArguments().getInt(TEXT_COLOR));
        init();
        return view;
    }

    private void init() {
        descText.setText(tip.getDescResId());
        descText.setTextColor(textColor);

        // The cast on the next line needs the drawable to be a GifDrawable, so the tip's resource
        // must be a GIF; 0.70f plays it at 70% of normal speed.
        tipImage.setImageResource(tip.getGifResId());
        ((GifDrawable) tipImage.getDrawable()).setSpeed(0.70f);
    }

    /**
     * TipStoryTellerActivity calls this on the slide being left; it has no effect.
     */
    public void onSlideChanged() {
    }

    /**
     * Only stores the value; after onCreateView has run, the shown text keeps its old colour.
     */
    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }
}
