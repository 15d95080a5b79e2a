/*
 * Event with no data; subscribers match on its type alone, which signals clearing reachable units.
 */
package com.zalvolio.brawlclub.model.event;

public class ClearReachableUnitEvent {
}
