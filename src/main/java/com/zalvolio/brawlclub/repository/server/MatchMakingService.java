/*
 * Retrofit calls for entering and leaving the match queue and for creating a custom game or
 * joining one by its id. Each names the player in an "id" header. The queue and join calls return
 * a string, and creation returns a CustomGameResponse.
 */
package com.zalvolio.brawlclub.repository.server;

import com.zalvolio.brawlclub.model.network.CustomGameResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MatchMakingService {

    @POST("user/enterInQueue")
    Call<String> enterInQueue(@Header("id") String userId);

    @POST("user/exitQueue")
    Call<Void> exitQueue(@Header("id") String userId);

    @POST("user/createCustomGame")
    Call<CustomGameResponse> createCustomGame(@Header("id") String userId);

    @POST("user/joinCustomGame")
    Call<String> joinCustomGame(@Header("id") String userId,
                                @Body String gameId);
}
