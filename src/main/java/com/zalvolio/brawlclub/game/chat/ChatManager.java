/*
 * Subscribes to the repo's chat updates once, on construction, and shows each received emoticon
 * unless the local player sent it. Player ids are compared case-insensitively, and errors are
 * ignored.
 */
package com.zalvolio.brawlclub.game.chat;

import com.zalvolio.brawlclub.LocalPlayer;
import com.zalvolio.brawlclub.model.network.NetworkEmoticon;
import com.zalvolio.brawlclub.repository.GameRepo;
import com.zalvolio.brawlclub.repository.RepoCallback;

public class ChatManager {

    public ChatManager(GameRepo gameRepo, final EmoticonDisplayer emoticonDisplayer) {
        gameRepo.receiveChatUpdates(new RepoCallback<NetworkEmoticon>() {
            @Override
            public void onSuccess(NetworkEmoticon emoticon) {
                if (!LocalPlayer.id.equalsIgnoreCase(emoticon.getPlayerId())) {
                    emoticonDisplayer.showEmoticon(emoticon.getEmoticonEnum());
                }
            }

            @Override public void onError(String error) {
            }
        });
    }
}
