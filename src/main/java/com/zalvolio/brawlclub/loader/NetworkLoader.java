/*
 * Fetches all items and all units as two independent requests started from the constructor. Each
 * successful list is stored in its singleton storage and sets a flag. onLoadingComplete fires only
 * when the second flag is set. Each failing request calls onLoadingError on its own, so two
 * failures produce two error calls; StartupLoader collapses them with its loadFailed guard.
 */
package com.zalvolio.brawlclub.loader;

import com.zalvolio.brawlclub.model.network.BaseUnit;
import com.zalvolio.brawlclub.model.network.Item;
import com.zalvolio.brawlclub.repository.ItemsRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;
import com.zalvolio.brawlclub.repository.UnitsRepo;
import com.zalvolio.brawlclub.storage.ItemsStorage;
import com.zalvolio.brawlclub.storage.UnitsStorage;

import java.util.List;

public class NetworkLoader {

  private boolean itemsLoaded;
  private boolean unitsLoaded;
  private NetworkLoadCallback networkLoadCallback;

  public NetworkLoader(NetworkLoadCallback networkLoadCallback) {
    this.networkLoadCallback = networkLoadCallback;
    // Both requests start as soon as the loader is constructed, so the callback must already be
    // stored, as it is on the line above.
    loadItems();
    loadUnits();
  }

  private void loadItems() {
    new ItemsRepo().getAllItems(new RepoCallback<List<Item>>() {
      @Override
      public void onSuccess(List<Item> value) {
        ItemsStorage.getInstance().setItems(value);
        itemsLoaded = true;
        checkLoadingFinished();
      }

      @Override
      public void onError(String message) {
        // The flags stay false, so completion can no longer be reported after this error.
        networkLoadCallback.onLoadingError();
      }
    });
  }

  private void loadUnits() {
    new UnitsRepo().getAllUnits(new RepoCallback<List<BaseUnit>>() {
      @Override
      public void onSuccess(List<BaseUnit> units) {
        UnitsStorage.getInstance().setUnits(units);
        unitsLoaded = true;
        checkLoadingFinished();
      }

      @Override
      public void onError(String message) {
        networkLoadCallback.onLoadingError();
      }
    });
  }

  private void checkLoadingFinished() {
    // Whichever request finishes second triggers completion. The first finisher sees only its own
    // flag set and returns without doing anything.
    if(itemsLoaded && unitsLoaded) {
      networkLoadCallback.onLoadingComplete();
    }
  }

  public interface NetworkLoadCallback {
    void onLoadingComplete();
    void onLoadingError();
  }
}
