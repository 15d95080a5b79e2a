/*
 * Event with no data; its type alone signals that the lobby was left.
 */
package com.zalvolio.brawlclub.model.event;

public class LeftLobbyEvent {
}
