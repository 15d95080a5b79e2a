/*
 * Parameter values that providers may rename; no shown provider does, so gold_coins is sent
 * unchanged.
 */
package com.zalvolio.brawlclub.tracker.provider;

public enum ParamValue {

  GOLD_COINS("gold_coins");

  private String defaultValue;

  ParamValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public String getDefaultValue() {
    return defaultValue;
  }
}
