/*
 * Lists the four ways a unit's reach can be limited: both actions, attack only, move only or none.
 */
package com.zalvolio.brawlclub.model;

public enum ReachState {

    ALL, ATTACK_ONLY, MOVE_ONLY, NONE
}
