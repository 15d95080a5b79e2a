/*
 * Contract for a live match channel: setKey selects the game, the receive methods take callbacks
 * for movements, emoticons, setup and turn updates, sendEmoticon, makeMovement and updateGameSquad
 * push local actions, and onDestroy is the teardown hook.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.LobbyGame;
import com.zalvolio.brawlclub.model.network.Movement;
import com.zalvolio.brawlclub.model.network.NetworkEmoticon;

public interface GameRepo {
    void setKey(String key);
    void receiveMovementUpdates(RepoCallback<Movement> repoCallback);
    void receiveChatUpdates(RepoCallback<NetworkEmoticon> repoCallback);
    void receiveSetupUpdates(RepoCallback<LobbyGame> repoCallback);
    void receiveTurnUpdates(RepoCallback<String> repoCallback);
    void sendEmoticon(NetworkEmoticon emoticon);
    void makeMovement(Movement movement);
    void updateGameSquad(GameNetworkPlayer gameNetworkPlayer);
    void onDestroy();
}
