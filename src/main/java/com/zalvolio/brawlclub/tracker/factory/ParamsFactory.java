/*
 * Creates the Bundle payloads attached to analytics events. Each key, and the currency value, is
 * resolved through the provider, so one action yields differently keyed bundles per provider.
 */
package com.zalvolio.brawlclub.tracker.factory;

import android.os.Bundle;

import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.tracker.provider.ParamId;
import com.zalvolio.brawlclub.tracker.provider.ParamValue;
import com.zalvolio.brawlclub.tracker.provider.TrackerProvider;

import java.sql.Timestamp;
import java.util.Date;

public class ParamsFactory {

  /**
   * The keys here are fixed strings and are not passed through the provider.
   */
  private static Bundle itemParams(Item item) {
    Bundle params = new Bundle();
    params.putInt("item_id", item.getId());
    params.putString("item_name", item.getName());
    return params;
  }

  /**
   * Example: a Facebook purchase gets item_id, item_name, Facebook's currency key set to
   * gold_coins, and price holding getBuyCost, since Facebook maps no PRICE key.
   */
  public static Bundle purchaseItemParams(TrackerProvider trackerProvider, Item item) {
    Bundle params = itemParams(item);
    params.putString(trackerProvider.getParamId(ParamId.VIRTUAL_CURRENCY_NAME), trackerProvider.getParamValue(ParamValue.GOLD_COINS));
    params.putInt(trackerProvider.getParamId(ParamId.PRICE), item.getBuyCost());
    return params;
  }

  public static Bundle durationParams(TrackerProvider trackerProvider, long duration) {
    Bundle bundle = new Bundle();
    bundle.putDouble(trackerProvider.getParamId(ParamId.DURATION), duration);
    return bundle;
  }

  /**
   * Uses Timestamp's text form, yyyy-mm-dd hh:mm:ss.fffffffff, in the device time zone.
   */
  public static Bundle timeStampParams(TrackerProvider trackerProvider) {
    Bundle bundle = new Bundle();
    bundle.putString(trackerProvider.getParamId(ParamId.TIMESTAMP), new Timestamp(new Date().getTime()).toString());
    return bundle;
  }

  public static Bundle noParams() {
    return new Bundle();
  }
}
