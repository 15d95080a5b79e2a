/*
 * Sets TipFragment's two view fields from views found by id in the inflated layout, and clears
 * them on unbind. The constructor fills the fields. unbind nulls the fields and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.zalvolio.brawlclub.loader.storyteller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

import pl.droidsonroids.gif.GifImageView;

public class TipFragment_ViewBinding<T extends TipFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TipFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.tipImage = Utils.findRequiredViewAsType(source, R.id.tip_image, "field 'tipImage'", GifImageView.class);
    target.descText = Utils.findRequiredViewAsType(source, R.id.tip_desc, "field 'descText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tipImage = null;
    target.descText = null;

    this.target = null;
  }
}
