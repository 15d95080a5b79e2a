/*
 * Pairs a provider-specific event name with its parameter bundle; both are set once in the
 * constructor and only read afterwards.
 */
package com.zalvolio.brawlclub.tracker;

import android.os.Bundle;

public class Event {

  private String id;
  private Bundle params;

  public Event(String id, Bundle params) {
    this.id = id;
    this.params = params;
  }

  public String getId() {
    return id;
  }

  public Bundle getParams() {
    return params;
  }
}
