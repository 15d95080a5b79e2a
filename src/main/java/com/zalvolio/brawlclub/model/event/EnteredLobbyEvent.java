/*
 * Event with no data; its type alone signals that the lobby was entered.
 */
package com.zalvolio.brawlclub.model.event;

public class EnteredLobbyEvent {
    public EnteredLobbyEvent(){
    }
}
