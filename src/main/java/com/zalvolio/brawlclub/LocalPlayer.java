package com.zalvolio.brawlclub;

/**
 * The signed-in player. A null id means nobody is logged in yet.
 */
public class LocalPlayer {
    public static String id;
}
