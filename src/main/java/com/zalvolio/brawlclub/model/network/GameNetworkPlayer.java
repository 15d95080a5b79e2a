/*
 * Pairs a player id with the list of that player's units.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GameNetworkPlayer implements Serializable {

    private String id;
    private List<GameNetworkUnit> gameNetworkUnits;

    /**
     * Leaves the unit list null, so addLobbyUnit throws until a list exists, while hasUnits still
     * answers false.
     */
    public GameNetworkPlayer() {
    }

    public GameNetworkPlayer(String id) {
        this.id = id;
        this.gameNetworkUnits = new LinkedList<>();
    }


    public void addLobbyUnit(GameNetworkUnit gameNetworkUnit) {
        this.gameNetworkUnits.add(gameNetworkUnit);
    }

    public String getId() {
        return id;
    }

    public List<GameNetworkUnit> getGameNetworkUnits() {
        return gameNetworkUnits;
    }

    public boolean hasUnits() {
        // Returns false for a null list and for an empty one alike.
        return gameNetworkUnits != null &&
                !gameNetworkUnits.isEmpty();
    }
}
