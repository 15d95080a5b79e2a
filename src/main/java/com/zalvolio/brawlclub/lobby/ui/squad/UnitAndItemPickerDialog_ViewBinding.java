/*
 * Connects the dialog's view fields to their layout views by id and routes the buy, select and
 * back-arrow clicks to the dialog's handler methods. Each lookup fails when its view is absent.
 * The clicked views are also kept in their own fields, so unbind can detach their listeners and
 * clear the target's fields.
 */
package com.zalvolio.brawlclub.lobby.ui.squad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvolio.animations.view.AnimationControllerView;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.squad.stats.StatsView;
import com.zalvolio.commons.view.RoulettePickerView;

public class UnitAndItemPickerDialog_ViewBinding<T extends UnitAndItemPickerDialog> implements Unbinder {
  protected T target;

  /**
   * The buy button, kept so unbind can remove its click listener.
   */
  private View view2131624109;

  private View view2131624159;

  private View view2131624163;

  /**
   * The select button's and buy button's fields are bound here before init runs, which is why the
   * dialog binds before building its lists.
   */
  @UiThread
  public UnitAndItemPickerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.roulettePickerView = Utils.findRequiredViewAsType(source, R.id.dialog_unit_roulette_picker, "field 'roulettePickerView'", RoulettePickerView.class);
    target.statsView = Utils.findRequiredViewAsType(source, R.id.stats_view, "field 'statsView'", StatsView.class);
    target.presentationFrame = Utils.findRequiredViewAsType(source, R.id.presentation_frame, "field 'presentationFrame'", AnimationControllerView.class);
    target.unitClassTitle = Utils.findRequiredViewAsType(source, R.id.unit_class_title, "field 'unitClassTitle'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.dialog_unit_picker_price, "field 'priceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_button, "field 'buyButton' and method 'onBuyButtonClick'");
    target.buyButton = view;
    view2131624109 = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap does not buy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_button, "field 'selectButton' and method 'onSelectButtonClick'");
    target.selectButton = view;
    view2131624159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectButtonClick();
      }
    });
    target.userGoldText = Utils.findRequiredViewAsType(source, R.id.user_gold, "field 'userGoldText'", TextView.class);
    // The back arrow has no field on the dialog; it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowButtonClick'");
    view2131624163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.roulettePickerView = null;
    target.statsView = null;
    target.presentationFrame = null;
    target.unitClassTitle = null;
    target.priceText = null;
    target.buyButton = null;
    target.selectButton = null;
    target.userGoldText = null;

    // Listeners are removed so the views stop holding references to the dialog.
    view2131624109.setOnClickListener(null);
    view2131624109 = null;
    view2131624159.setOnClickListener(null);
    view2131624159 = null;
    view2131624163.setOnClickListener(null);
    view2131624163 = null;

    this.target = null;
  }
}
