/*
 * Event with no data; its type alone asks to start a match against an adversary.
 */
package com.zalvolio.brawlclub.model.event;

public class StartMatchAgainstAdversary {
    public StartMatchAgainstAdversary(){ }
}
