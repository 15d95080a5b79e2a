/*
 * Wraps a single long URL for a URL-shortening request.
 */
package com.zalvolio.brawlclub.model.network.url_shortening;

public class UrlShorteningRequest {
    private String longUrl;

    public UrlShorteningRequest(String longUrl) {
        this.longUrl = longUrl;
    }
}
