/*
 * Names the bundle parameter keys. getParamId returns defaultId unless a provider overrides it, so
 * TIMESTAMP, for example, stays timestamp everywhere.
 */
package com.zalvolio.brawlclub.tracker.provider;

public enum ParamId {

  ITEM_ID("item_id"),
  ITEM_NAME("item_name"),
  VIRTUAL_CURRENCY_NAME("virtual_currency_name"),
  PRICE("price"),
  DURATION("duration"),
  TIMESTAMP("timestamp");

  private String defaultId;

  ParamId(String defaultId) {
    this.defaultId = defaultId;
  }

  public String getDefaultId() {
    return defaultId;
  }
}
