/*
 * Callback that ChatManager uses to show an emoticon received from another player.
 */
package com.zalvolio.brawlclub.game.chat;

import com.zalvolio.brawlclub.model.Emoticon;

public interface EmoticonDisplayer {

    void showEmoticon(Emoticon emoticonEnum);
}
