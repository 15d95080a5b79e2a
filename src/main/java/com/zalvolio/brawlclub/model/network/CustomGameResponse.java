/*
 * Plain holder pairing a response node string with a link id. It has a no-arg constructor and
 * setters, so it can be filled field by field as well as through the two-argument constructor.
 */
package com.zalvolio.brawlclub.model.network;

public class CustomGameResponse {

    private String responseNode;
    private String linkId;

    public CustomGameResponse() {
    }

    public CustomGameResponse(String responseNode,
                              String linkId) {
        this.responseNode = responseNode;
        this.linkId = linkId;
    }

    public String getResponseNode() {
        return responseNode;
    }

    public void setResponseNode(String responseNode) {
        this.responseNode = responseNode;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}
