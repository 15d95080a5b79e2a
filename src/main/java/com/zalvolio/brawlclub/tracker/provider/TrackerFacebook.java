/*
 * Sends events to Facebook App Events. It renames the purchase event and three item parameter keys
 * to Facebook's standard constants and leaves other names at the enum defaults.
 */
package com.zalvolio.brawlclub.tracker.provider;

import android.content.Context;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.tracker.Event;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class TrackerFacebook extends TrackerProvider {

  private AppEventsLogger logger;

  /**
   * Activates app event tracking and creates the logger from the application context, so
   * BrawlClubApp must hold a context before the watcher builds this provider.
   */
  public TrackerFacebook() {
    Context context = BrawlClubApp.getContext();
    AppEventsLogger.activateApp(context);
    this.logger = AppEventsLogger.newLogger(context);
  }

  @Override
  public void log(Event event) {
    logger.logEvent(event.getId(), event.getParams());
  }

  @Override
  public String getEventId(EventId eventId) {
    switch (eventId) {
      case PURCHASE_ITEM:
        return AppEventsConstants.EVENT_NAME_SPENT_CREDITS;

      default:
        return super.getEventId(eventId);
    }
  }

  @Override
  public String getParamId(ParamId paramId) {
    // PRICE, DURATION and TIMESTAMP fall through to the default; for example, price stays price.
    switch (paramId) {
      case ITEM_ID:
        return AppEventsConstants.EVENT_PARAM_CONTENT_ID;

      case ITEM_NAME:
        return AppEventsConstants.EVENT_PARAM_CONTENT_TYPE;

      case VIRTUAL_CURRENCY_NAME:
        return AppEventsConstants.EVENT_PARAM_CURRENCY;

      default:
        return super.getParamId(paramId);
    }
  }
}
