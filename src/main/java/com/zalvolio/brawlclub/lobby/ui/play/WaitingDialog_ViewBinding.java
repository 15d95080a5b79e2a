/*
 * Wires the dialog's bound fields and its cancel-button handler to the views found under a source
 * view, and undoes that wiring in unbind(). The constructor fills titleView, root and tipView and
 * attaches a click listener to the cancel button, which it keeps in view2131624125 so that
 * unbind() can detach it. unbind() works once; a second call throws.
 */
package com.zalvolio.brawlclub.lobby.ui.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.tips.TipView;

public class WaitingDialog_ViewBinding<T extends WaitingDialog> implements Unbinder {
  protected T target;

  private View view2131624125;

  @UiThread
  public WaitingDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or of the wrong type, so a layout without
    // these views fails at bind time, not later.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.waiting_dialog_title, "field 'titleView'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipView'", TipView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelButtonClick'");
    view2131624125 = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so rapid taps don't call onCancelButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target reference doubles as the bound flag; it is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.root = null;
    target.tipView = null;

    // Detaching the listener stops the button from calling back into a dialog whose fields are
    // already null.
    view2131624125.setOnClickListener(null);
    view2131624125 = null;

    this.target = null;
  }
}
