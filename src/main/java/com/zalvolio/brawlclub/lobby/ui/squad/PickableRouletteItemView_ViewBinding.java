/*
 * Assigns the six child views of a PickableRouletteItemView to its fields from a source view, and
 * clears them in unbind(). Each findRequired call throws when the id is missing or has the wrong
 * type, so a broken layout fails at bind time. unbind() can run only once; a second call finds the
 * target already null and throws. No listeners are attached here, so unbind() only has to null the
 * fields and drop the target.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;

public class PickableRouletteItemView_ViewBinding<T extends PickableRouletteItemView> implements Unbinder {
  /**
   * Null after unbind, which is what the second-call check tests.
   */
  protected T target;

  @UiThread
  public PickableRouletteItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Both image fields are checked as ImageView and both badges as TextView, since populate()
    // calls image and text setters on them.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_small, "field 'imageView'", ImageView.class);
    target.imageViewBigger = Utils.findRequiredViewAsType(source, R.id.image_bigger, "field 'imageViewBigger'", ImageView.class);
    target.notificationNumber1 = Utils.findRequiredViewAsType(source, R.id.notification_number_1, "field 'notificationNumber1'", TextView.class);
    target.notificationNumber2 = Utils.findRequiredViewAsType(source, R.id.notification_number_2, "field 'notificationNumber2'", TextView.class);
    // The two buttons are read as plain views, since setSelected only changes their visibility.
    target.buttonSmall = Utils.findRequiredView(source, R.id.button_small, "field 'buttonSmall'");
    target.buttonBigger = Utils.findRequiredView(source, R.id.button_bigger, "field 'buttonBigger'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the cell's references to its child views.
    target.imageView = null;
    target.imageViewBigger = null;
    target.notificationNumber1 = null;
    target.notificationNumber2 = null;
    target.buttonSmall = null;
    target.buttonBigger = null;

    this.target = null;
  }
}
