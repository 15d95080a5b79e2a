/*
 * Lists the trackable actions with their fallback event names. TrackerProvider.getEventId returns
 * defaultId unless a subclass maps the constant. Both shown providers remap only PURCHASE_ITEM, so
 * every other name reaches them unchanged.
 */
package com.zalvolio.brawlclub.tracker.provider;

public enum EventId {

  PURCHASE_ITEM("purchase_item"),
  GAME_TUTORIAL_START("game_tutorial_start"),
  GAME_TUTORIAL_FINISH("game_tutorial_finish"),
  LOBBY_TUTORIAL_FINISH("lobby_tutorial_finish"),
  LOBBY_TUTORIAL_START("lobby_tutorial_start"),
  START_WAITING_FOR_ADVERSARY("start_waiting_for_adversary"),
  CANCEL_WAITING_FOR_ADVERSARY("cancel_waiting_for_adversary"),
  START_MATCH_AGAINST_ADVERSARY("start_match_against_adversary"),
  START_WAITING_FOR_FRIEND("start_waiting_for_friend"),
  CANCEL_WAITING_FOR_FRIEND("cancel_waiting_for_friend"),
  START_MATCH_AGAINST_FRIEND("start_match_against_friend");

  private String defaultId;

  EventId(String defaultId) {
    this.defaultId = defaultId;
  }

  public String getDefaultId() {
    return defaultId;
  }
}
