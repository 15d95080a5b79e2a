package com.zalvolio.brawlclub.repository.server;

import com.zalvolio.brawlclub.repository.RepoCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a Retrofit answer on to a RepoCallback: a successful response gives its body, anything
 * else an error message.
 */
public class CallbackTranslation<T> implements Callback<T> {

    private final RepoCallback<T> callback;

    public CallbackTranslation(RepoCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            callback.onSuccess(response.body());
        } else {
            callback.onError(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.onError(t.getMessage());
    }
}
