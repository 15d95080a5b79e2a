/*
 * Event with no data; subscribers match on its type, which signals that an arrow was fired.
 */
package com.zalvolio.brawlclub.model.event;

public class ArrowFiredEvent {
}
