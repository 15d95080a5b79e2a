/*
 * Checks that the waiting dialog's tip view puts a tip up as soon as the dialog shows, keeps it
 * for that tip's own duration, swaps to another one after that, and swaps no more once
 * stopShowingTips is called.
 */
package com.zalvolio.brawlclub.lobby.ui.tips;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.zalvolio.brawlclub.AppTest;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.lobby.ui.LobbyActivity;
import com.zalvolio.brawlclub.lobby.ui.play.WaitingDialog;
import com.zalvolio.brawlclub.model.Tip;
import com.zalvolio.brawlclub.repository.TipsRepo;

import org.junit.Test;

import pl.droidsonroids.gif.GifDrawable;

public class TipViewTest extends AppTest {

    @Test
    public void theWaitingDialogShowsATipAtOnceAndTheNextAfterItsDurationUntilStopped() throws Exception {
        LobbyActivity lobby = openLobby();
        WaitingDialog dialog = new WaitingDialog(lobby, new WaitingDialog.Listener() {
            @Override
            public void onCancelButtonClick() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onDestroy() {
            }
        });
        dialog.show();
        // Read right after show, so the tip's duration is measured from the show and not from when
        // the loop below identifies the tip.
        long shownAt = SystemClock.uptimeMillis();
        Host.run(20);
        TipView tipView = dialog.findViewById(R.id.tip);
        Tip shownTip = null;
        // The shown tip is found by comparing each tip's description string with the text view; if
        // two tips shared a text, the last match would win.
        for (Tip tip : TipsRepo.getInstance().getTips()) {
            if (lobby.getString(tip.getDescResId()).equals(tipView.tipText.getText().toString())) shownTip = tip;
        }
        assertNotNull(shownTip);
        Drawable shown = tipView.tipImage.getDrawable();
        assertTrue(shown instanceof GifDrawable);

        // the dialog's opening animation moves the host's clock on: the duration counts from the show
        Host.run(shownAt + shownTip.getDuration() - 100 - SystemClock.uptimeMillis());
        // Same drawable instance: with a 5000 ms duration and 300 ms used by the animation, the
        // run above covers 4600 ms and stops 100 ms short of the switch.
        assertSame(shown, tipView.tipImage.getDrawable());
        // 200 ms more crosses the switch point by 100 ms, so a different drawable must be in
        // place.
        Host.run(200);
        Drawable next = tipView.tipImage.getDrawable();
        assertNotSame(shown, next);

        tipView.stopShowingTips();
        // A long run after stopping must leave the last drawable in place, so no pending switch
        // outlives stopShowingTips.
        Host.run(6000);
        assertSame(next, tipView.tipImage.getDrawable());
    }
}
