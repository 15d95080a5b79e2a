/*
 * Retrofit calls that send a game move and an updated game squad to the server. Each names the
 * player in an "id" header and expects no response body.
 */
package com.zalvolio.brawlclub.repository.server;

import com.zalvolio.brawlclub.model.network.GameNetworkPlayer;
import com.zalvolio.brawlclub.model.network.Movement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface GameService {

    @POST("game/makeMovement")
    Call<Void> makeMovement(@Header("id") String userId,
                         @Body Movement movement);

    @POST("user/updateGameSquad")
    Call<Void> updateGameSquad(@Header("id") String userId,
                                @Body GameNetworkPlayer gameNetworkPlayer);

}
