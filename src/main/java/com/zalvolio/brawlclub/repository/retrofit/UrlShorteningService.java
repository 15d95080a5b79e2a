/*
 * Retrofit declaration of a JSON POST to a URL-shortening endpoint. It sends the request as the
 * body and the API key as the "key" query parameter, and asks only for the id field.
 */
package com.zalvolio.brawlclub.repository.retrofit;

import com.zalvolio.brawlclub.model.network.url_shortening.UrlShorteningRequest;
import com.zalvolio.brawlclub.model.network.url_shortening.UrlShorteningResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UrlShorteningService {

    @Headers({"Content-Type: application/json"})
    @POST("urlshortener/v1/url?fields=id")
    Call<UrlShorteningResponse> shortenUrl(@Body UrlShorteningRequest dynamicLink, @Query("key") String apiKey);
}
