/*
 * Lobby record for a two-player match: a key, two player slots addressed by index 1 or 2, and a
 * flag marking the end of the reposition period. The single-player constructor fills only slot 1.
 * The game counts as ready once both slots hold a player with an id.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;

public class LobbyGame implements Serializable {

    private String key;
    private GameNetworkPlayer player1;
    private GameNetworkPlayer player2;
    private boolean repositionPeriodFinished;

    public LobbyGame() {
    }

    public LobbyGame(String key, GameNetworkPlayer player1) {
        this.key = key;
        this.player1 = player1;
    }

    /**
     * Only 1 and 2 are valid, and any other index throws IllegalArgumentException; an empty slot
     * is returned as null.
     */
    public GameNetworkPlayer getGameNetworkPlayer(int playerIndex) {
        GameNetworkPlayer gameNetworkPlayer;

        switch (playerIndex) {
            case 1:
                gameNetworkPlayer = player1;
                break;
            case 2:
                gameNetworkPlayer = player2;
                break;
            default:
                throw new IllegalArgumentException("invalid player index");
        }

        return gameNetworkPlayer;
    }

    public String getKey() {
        return key;
    }

    public GameNetworkPlayer getPlayer1() {
        return player1;
    }

    public GameNetworkPlayer getPlayer2() {
        return player2;
    }

    public boolean isReadyToPlay() {
        // Requires both players and both ids to be non-null; a player from the no-arg constructor
        // has no id and keeps this false.
        return player1 != null && player1.getId() != null &&
                player2 != null && player2.getId() != null;
    }

    public void setPlayer(GameNetworkPlayer player, int playerIndex) {
        // Unlike getGameNetworkPlayer, this ignores any index other than 1 or 2 and changes
        // neither slot.
        switch (playerIndex) {
            case 1:
                player1 = player;
                break;
            case 2:
                player2 = player;
                break;
        }
    }

    public boolean isRepositionPeriodFinished() {
        return repositionPeriodFinished;
    }

    public void setRepositionPeriodFinished(boolean repositionPeriodFinished) {
        this.repositionPeriodFinished = repositionPeriodFinished;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
