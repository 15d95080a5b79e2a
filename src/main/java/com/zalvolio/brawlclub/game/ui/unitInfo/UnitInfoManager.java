/*
 * Reference-counts requests to show unit info. Touch down and showInfo each add one request, and
 * touch up and the timer expiry each remove one. The presenter is told to show the info on the
 * first request and to hide it when the count returns to zero. The manager subscribes to
 * TouchNotifier on construction, and kill unsubscribes it. Requests made before a presenter is set
 * are ignored.
 */
package com.zalvolio.brawlclub.game.ui.unitInfo;

import android.os.Handler;

import com.zalvolio.brawlclub.game.touch.TouchNotifier;
import com.zalvolio.brawlclub.game.touch.TouchObserver;
import com.zalvolio.brawlclub.game.ui.entity.UnitPresenter;

public class UnitInfoManager implements TouchObserver {

  private static final long unitInfoVisibilityDurationInMillis = 3000;

  private UnitPresenter unitPresenter;
  private int timesAskedForUnitInfo = 0;
  private Handler handler;

  public UnitInfoManager() {
    // new Handler() binds to the constructing thread's Looper, so the delayed hide runs on that
    // thread.
    handler = new Handler();
    TouchNotifier.getInstance().subscribe(this);
  }

  public void setUnitPresenter(UnitPresenter unitPresenter) {
    this.unitPresenter = unitPresenter;
  }

  @Override
  public void touchDown() {
    show();
  }

  @Override
  public void touchUp() {
    hide();
  }

  public void showInfo() {
    showInfoNMillis(unitInfoVisibilityDurationInMillis);
  }

  public void showInfoNMillis(long time) {
    show();
    // Each timed show schedules its own hide, so overlapping calls release their counts
    // independently.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        hide();
      }
    }, time);
  }

  public boolean isReady() {
    return unitPresenter != null;
  }

  private void show() {
    if(isReady()) {
      if(timesAskedForUnitInfo == 0) {
        unitPresenter.setUnitInfoVisibility(true);
      }
      timesAskedForUnitInfo++;
    }
  }

  private void hide() {
    if(isReady()) {
      timesAskedForUnitInfo--;
      // Keeps extra touch-up or timer releases from driving the count negative. For example,
      // touchDown then showInfo gives 2; touchUp leaves 1 and the info stays visible; the timer
      // then reaches 0 and hides it.
      if(timesAskedForUnitInfo < 0) {
        timesAskedForUnitInfo = 0;
      }

      if(timesAskedForUnitInfo == 0) {
        unitPresenter.setUnitInfoVisibility(false);
      }
    }
  }

  public void kill() {
    TouchNotifier.getInstance().unsubscribe(this);
  }
}
