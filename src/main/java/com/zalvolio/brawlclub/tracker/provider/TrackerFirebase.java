/*
 * Sends events to Firebase Analytics. It maps the purchase event and all four item and currency
 * keys to Firebase constants; duration and timestamp keep their default names.
 */
package com.zalvolio.brawlclub.tracker.provider;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.tracker.Event;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TrackerFirebase extends TrackerProvider {

  /**
   * Looks up the analytics instance on every call instead of storing one, so construction needs no
   * context.
   */
  @Override
  public void log(Event trackedEvent) {
    FirebaseAnalytics.getInstance(BrawlClubApp.getContext()).logEvent(trackedEvent.getId(), trackedEvent.getParams());
  }

  @Override
  public String getEventId(EventId eventId) {
    switch (eventId) {
      case PURCHASE_ITEM:
        return FirebaseAnalytics.Event.ECOMMERCE_PURCHASE;

      default:
        return super.getEventId(eventId);
    }
  }

  @Override
  public String getParamId(ParamId paramId) {
    switch (paramId) {
      case ITEM_ID:
        return FirebaseAnalytics.Param.ITEM_ID;

      case ITEM_NAME:
        return FirebaseAnalytics.Param.ITEM_NAME;

      case PRICE:
        return FirebaseAnalytics.Param.PRICE;

      case VIRTUAL_CURRENCY_NAME:
        return FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME;

      default:
        return super.getParamId(paramId);
    }
  }
}
