/*
 * Forwards game events from the default EventBus to analytics providers. Each subscriber method
 * wraps one EventFactory call in an EventConstructor. Then log runs that constructor once per
 * provider, so every provider gets an Event built with its own event name and parameter keys.
 * Providers are notified in list order, Firebase before Facebook.
 */
package com.zalvolio.brawlclub.tracker;

import com.zalvolio.brawlclub.model.event.CancelWaitingForAdversary;
import com.zalvolio.brawlclub.model.event.CancelWaitingForFriend;
import com.zalvolio.brawlclub.model.event.PurchaseItem;
import com.zalvolio.brawlclub.model.event.StartMatchAgainstAdversary;
import com.zalvolio.brawlclub.model.event.StartMatchAgainstFriend;
import com.zalvolio.brawlclub.model.event.StartWaitingForAdversary;
import com.zalvolio.brawlclub.model.event.StartWaitingForFriend;
import com.zalvolio.brawlclub.tracker.factory.EventFactory;
import com.zalvolio.brawlclub.tracker.provider.TrackerFacebook;
import com.zalvolio.brawlclub.tracker.provider.TrackerFirebase;
import com.zalvolio.brawlclub.tracker.provider.TrackerProvider;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventWatcher {

  /**
   * Filled once in the constructor; the order of this list is the order in which providers receive
   * each event.
   */
  private List<TrackerProvider> trackerProviders;

  /**
   * The new instance is kept only through its bus registration. Calling init twice registers two
   * watchers, and every event is then logged twice per provider.
   */
  public static void init() {
    new EventWatcher();
  }

  public EventWatcher() {
    EventBus.getDefault().register(this);

    trackerProviders = new LinkedList<>();
    trackerProviders.add(new TrackerFirebase());
    trackerProviders.add(new TrackerFacebook());
  }

  @Subscribe
  public void onStartWaitingForAdversary(StartWaitingForAdversary event) {
    log(new EventConstructor() {
      @Override
      public Event getEvent(TrackerProvider trackerProvider) {
        return EventFactory.startWaitingForAdversary(trackerProvider);
      }
    });
  }

  @Subscribe
  public void onCancelWaitingForAdversary(CancelWaitingForAdversary event) {
    log(new EventConstructor() {
      @Override
      public Event getEvent(TrackerProvider trackerProvider) {
        return EventFactory.cancelWaitingForAdversary(trackerProvider);
      }
    });
  }

  @Subscribe
  public void onStartMatchAgainstAdversary(StartMatchAgainstAdversary event) {
    log(new EventConstructor() {
      @Override
      public Event getEvent(TrackerProvider trackerProvider) {
        return EventFactory.startMatchAgainstAdversary(trackerProvider);
      }
    });
  }

  @Subscribe
  public void onStartWaitingForFriend(StartWaitingForFriend event) {
    log(new EventConstructor() {
      @Override
      public Event getEvent(TrackerProvider trackerProvider) {
        return EventFactory.startWaitingForFriend(trackerProvider);
      }
    });
  }

  @Subscribe
  public void onCancelWaitingForFriend(CancelWaitingForFriend event) {
    log(new EventConstructor() {
      @Override
      public Event getEvent(TrackerProvider trackerProvider) {
        return EventFactory.cancelWaitingForFriend(trackerProvider);
      }
    });
  }

  @Subscribe
  public void onStartMatchAgainstFriend(StartMatchAgainstFriend event) {
    log(new EventConstructor() {
      @Override
      public Event getEvent(TrackerProvider trackerProvider) {
        return EventFactory.startMatchAgainstFriend(trackerProvider);
      }
    });
  }

  @Subscribe
  public void onPurchaseItem(final PurchaseItem event) {
    log(new EventConstructor() {
      @Override
      public Event getEvent(TrackerProvider trackerProvider) {
        return EventFactory.purchaseItem(trackerProvider, event.getItem());
      }
    });
  }

  /**
   * Builds a fresh Event for each provider instead of sharing one, because names and keys differ:
   * a purchase becomes EVENT_NAME_SPENT_CREDITS for Facebook but ECOMMERCE_PURCHASE for Firebase.
   * An exception from getEvent or log ends the loop, so later providers miss that event.
   */
  private void log(EventConstructor eventConstructor) {
    for (TrackerProvider trackerProvider : trackerProviders) {
      trackerProvider.log(eventConstructor.getEvent(trackerProvider));
    }
  }

  /**
   * Defers building the event until the target provider is known.
   */
  private interface EventConstructor {

    Event getEvent(TrackerProvider trackerProvider);
  }
}
