/*
 * Builds provider-specific Event objects for each tracked game action. Every method asks the given
 * provider to translate an EventId into its own event name. It then attaches parameters from
 * ParamsFactory built with the same provider, so both the name and the keys match that provider.
 * All actions except purchases carry only a timestamp parameter.
 */
package com.zalvolio.brawlclub.tracker.factory;

import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.tracker.Event;
import com.zalvolio.brawlclub.tracker.provider.EventId;
import com.zalvolio.brawlclub.tracker.provider.TrackerProvider;

public class EventFactory {

  /**
   * Shared path for timestamp-only events. The time is read when the Event is built, so each
   * provider's copy gets its own timestamp.
   */
  private static Event dateEvent(TrackerProvider trackerProvider, String id) {
    return new Event(id, ParamsFactory.timeStampParams(trackerProvider));
  }

  public static Event startGameTutorial(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.GAME_TUTORIAL_START));
  }

  public static Event finishGameTutorial(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.GAME_TUTORIAL_FINISH));
  }

  public static Event startLobbyTutorial(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.LOBBY_TUTORIAL_START));
  }

  public static Event finishLobbyTutorial(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.LOBBY_TUTORIAL_FINISH));
  }

  /**
   * The only event with item data. For Firebase the name is ECOMMERCE_PURCHASE and for Facebook it
   * is EVENT_NAME_SPENT_CREDITS; any other provider falls back to purchase_item.
   */
  public static Event purchaseItem(TrackerProvider trackerProvider, Item item) {
    return new Event(trackerProvider.getEventId(EventId.PURCHASE_ITEM), ParamsFactory.purchaseItemParams(trackerProvider, item));
  }

  /**
   * For both shown providers this resolves to the default start_waiting_for_adversary, since
   * neither overrides it.
   */
  public static Event startWaitingForAdversary(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.START_WAITING_FOR_ADVERSARY));
  }

  public static Event cancelWaitingForAdversary(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.CANCEL_WAITING_FOR_ADVERSARY));
  }

  public static Event startMatchAgainstAdversary(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.START_MATCH_AGAINST_ADVERSARY));
  }

  public static Event startWaitingForFriend(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.START_WAITING_FOR_FRIEND));
  }

  public static Event cancelWaitingForFriend(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.CANCEL_WAITING_FOR_FRIEND));
  }

  public static Event startMatchAgainstFriend(TrackerProvider trackerProvider) {
    return dateEvent(trackerProvider, trackerProvider.getEventId(EventId.START_MATCH_AGAINST_FRIEND));
  }
}
