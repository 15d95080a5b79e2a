/*
 * Carries the id field of a URL-shortening reply, readable through getId.
 */
package com.zalvolio.brawlclub.model.network.url_shortening;

public class UrlShorteningResponse {
    private String id;

    public String getId() {
        return id;
    }
}
