/*
 * Base for analytics back ends. Subclasses must implement log, and they inherit name lookups that
 * return each enum constant's built-in default string.
 */
package com.zalvolio.brawlclub.tracker.provider;

import com.zalvolio.brawlclub.tracker.Event;

public abstract class TrackerProvider {

  public abstract void log(Event event);

  public String getEventId(EventId eventId) {
    return eventId.getDefaultId();
  }

  public String getParamId(ParamId paramId) {
    return paramId.getDefaultId();
  }

  public String getParamValue(ParamValue paramValue) {
    return paramValue.getDefaultValue();
  }
}
