/*
 * Pairs an Emoticon with the id of the player sending it. Firebase sees the emoticon as its name
 * string, and getEmoticonEnum returns the enum value.
 */
package com.zalvolio.brawlclub.model.network;

import com.zalvolio.brawlclub.model.Emoticon;
import com.google.firebase.database.Exclude;

public class NetworkEmoticon {

    private Emoticon emoticon;
    private String playerId;

    public NetworkEmoticon() {
    }

    public NetworkEmoticon(Emoticon emoticon, String playerId) {
        this.emoticon = emoticon;
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    @Exclude
    public Emoticon getEmoticonEnum() {
        return emoticon;
    }

    public String getEmoticon() {
        return emoticon.name();
    }

    public void setEmoticon(String emoticon) {
        // Throws IllegalArgumentException for a name that is not an Emoticon constant.
        this.emoticon = Emoticon.valueOf(emoticon);
    }
}
