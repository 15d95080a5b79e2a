/*
 * Shortens a long URL through a Retrofit URL-shortening service, sending an API key read from the
 * app's string resources. It reports the short id, or an error message, through RepoCallback.
 */
package com.zalvolio.brawlclub.repository;

import com.zalvolio.brawlclub.BrawlClubApp;
import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.network.url_shortening.UrlShorteningRequest;
import com.zalvolio.brawlclub.model.network.url_shortening.UrlShorteningResponse;
import com.zalvolio.brawlclub.repository.retrofit.RetrofitServices;
import com.zalvolio.brawlclub.repository.retrofit.UrlShorteningService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrlShorteningRepo {

    /**
     * Obtained from RetrofitServices once at construction and reused for every request.
     */
    private final UrlShorteningService urlShorteningService;

    public UrlShorteningRepo() {
        this.urlShorteningService = RetrofitServices.getUrlShorteningService();
    }

    public void shortenUrl(String longUrl, RepoCallback<String> repoCallback) {
        // The key is read from the app context on each call, so BrawlClubApp's context must be
        // available by then.
        String apiKey = BrawlClubApp.getContext().getString(R.string.url_shortening_api_key);
        urlShorteningService.shortenUrl(new UrlShorteningRequest(longUrl), apiKey)
                .enqueue(new Callback<UrlShorteningResponse>() {
                    @Override
                    public void onResponse(Call<UrlShorteningResponse> call, Response<UrlShorteningResponse> response) {
                        if (response.isSuccessful()) {
                            // On success the response's id is the shortened result. A failed HTTP
                            // status reports its status message, and a network failure reports the
                            // throwable's message.
                            repoCallback.onSuccess(response.body().getId());
                        } else {
                            repoCallback.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<UrlShorteningResponse> call, Throwable throwable) {
                        repoCallback.onError(throwable.getMessage());
                    }
                });
    }
}
