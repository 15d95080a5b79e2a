/*
 * Event carrying a player id string for a turn change, read through getPlayerId.
 */
package com.zalvolio.brawlclub.model.event;

public class ChangeTurnEvent {
    String playerId;

    public ChangeTurnEvent(String playerId){
        this.playerId = playerId;
    }

    public String getPlayerId(){
        return playerId;
    }
}
