/*
 * Serializable enum of reward kinds with the single constant ADD_WATCHED.
 */
package com.zalvolio.brawlclub.model.network;

import java.io.Serializable;

public enum Reward implements Serializable{

    ADD_WATCHED
}
