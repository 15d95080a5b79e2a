/*
 * Tests the match chat. A tap on the chat icon opens the emoticon bar, and a tapped emoticon is
 * written under the match's chat node with the local player's id, then the bar closes without
 * showing it back. An emoticon pushed there by the idle opponent replaces the turn text for about
 * two and a half seconds. showing() turns the bar's shown children into their index digits.
 */
package com.zalvolio.brawlclub.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.google.firebase.database.FirebaseDatabase;
import com.zalvolio.brawlclub.Host;
import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.Emoticon;
import com.zalvolio.brawlclub.model.network.NetworkEmoticon;

import gameserver.Games;

import java.util.Map;

import org.junit.Test;

public class ChatTest extends MatchTest {

    /** The emoticons that show in the chat bar, in the bar's order (Emoticon's), as "0123". */
    private static String showing(GameActivity match) {
        ViewGroup bar = match.findViewById(R.id.chat_bar);
        StringBuilder shown = new StringBuilder();
        // A child counts only if it and all its parents are visible, so a hidden bar gives "", and
        // all four emoticons give "0123".
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).isShown()) shown.append(i);
        }
        return shown.toString();
    }

    @Test
    public void theChatIconOpensTheEmoticonsAndOneTappedGoesToTheMatchsChatAndIsNotShownBack() throws Exception {
        GameActivity match = openMatch(true);
        ViewSwitcher bottomBar = match.gameView.findViewById(R.id.bottom_bar_switcher);

        match.findViewById(R.id.chat_icon).performClick();
        assertEquals("0123", showing(match));
        ((ViewGroup) match.findViewById(R.id.chat_bar)).getChildAt(Emoticon.ANGRY.ordinal()).performClick();
        assertEquals("", showing(match));
        // Child 0 of the bottom switcher is the one shown outside the emoticon bar.
        assertEquals(0, bottomBar.getDisplayedChild());

        Map<?, ?> chat = (Map<?, ?>) valueAt("game/" + game.getKey() + "/chat");
        // Nothing else writes to the chat in this test, so the first entry is the one just sent.
        Map<?, ?> sent = (Map<?, ?>) chat.values().iterator().next();
        assertEquals("ANGRY", sent.get("emoticon"));
        assertEquals(LocalPlayer.id, sent.get("playerId"));
        // The app may receive its own message back from the chat node; half a second later it must
        // still not show it.
        Host.run(500);
        assertEquals("", showing(match));
        assertEquals(0, bottomBar.getDisplayedChild());
    }

    @Test
    public void theEnemysEmoticonShowsForTwoAndAHalfSeconds() throws Exception {
        GameActivity match = openMatch(true);
        ViewSwitcher bottomBar = match.gameView.findViewById(R.id.bottom_bar_switcher);

        // What the other player's client writes when its player taps an emoticon.
        FirebaseDatabase.getInstance().getReference("game/" + game.getKey() + "/chat").push()
                .setValue(new NetworkEmoticon(Emoticon.LAUGHING, Games.IDLE_OPPONENT));
        // Waits for the app to see the push, for up to 500 steps (ten seconds).
        Host.runUntil(() -> !showing(match).isEmpty());
        assertEquals(String.valueOf(Emoticon.LAUGHING.ordinal()), showing(match));
        assertFalse(match.findViewById(R.id.turn_indicator).isShown());
        // Still shown at 2.3 s and gone by 2.6 s, which brackets a display time of 2.5 s.
        Host.run(2300);
        assertEquals(String.valueOf(Emoticon.LAUGHING.ordinal()), showing(match));
        Host.run(300);
        assertEquals("", showing(match));
        assertEquals(0, bottomBar.getDisplayedChild());
        assertTrue(match.findViewById(R.id.turn_indicator).isShown());

        // A touch on the board while the next one shows brings the turn bar back, for good.
        FirebaseDatabase.getInstance().getReference("game/" + game.getKey() + "/chat").push()
                .setValue(new NetworkEmoticon(Emoticon.ANGRY, Games.IDLE_OPPONENT));
        Host.runUntil(() -> !showing(match).isEmpty());
        // A press and release on the board at column 6, row 10.
        touch(match, MotionEvent.ACTION_DOWN, 6, 10);
        touch(match, MotionEvent.ACTION_UP, 6, 10);
        // 2600 ms covers the full display time, so the check also shows that its timer ending does
        // not switch the bar away again.
        Host.run(2600);
        assertEquals(0, bottomBar.getDisplayedChild());
        assertTrue(match.findViewById(R.id.turn_indicator).isShown());
    }
}
