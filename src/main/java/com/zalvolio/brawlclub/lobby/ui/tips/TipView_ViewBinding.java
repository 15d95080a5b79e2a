/*
 * Binds TipView's GIF image and text fields to views found by id in a source view, and nulls them
 * on unbind.
 */
package com.zalvolio.brawlclub.lobby.ui.tips;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

import pl.droidsonroids.gif.GifImageView;

public class TipView_ViewBinding<T extends TipView> implements Unbinder {
    protected T target;

    @UiThread
    public TipView_ViewBinding(T target, View source) {
        this.target = target;

        // Both views are required; a missing id or a view of another type throws here.
        target.tipImage = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'tipImage'", GifImageView.class);
        target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tipImage = null;
        target.tipText = null;

        this.target = null;
    }
}
