/*
 * Retrofit calls for the player's account: login, id lookup, username, default profile, unit and
 * item purchases, squad changes and reward claims. Each sends one value in the "id" header, and
 * most also send a body.
 */
package com.zalvolio.brawlclub.repository.server;

import com.zalvolio.brawlclub.model.network.Reward;
import com.zalvolio.brawlclub.model.network.SquadUnit;
import com.zalvolio.brawlclub.model.network.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserService {

    @POST("user/login")
    Call<String> login(@Header("id") String userId, @Body String token);

    /**
     * Here the "id" header carries a token instead of a user id, and the answer is a string.
     */
    @POST("user/key")
    Call<String> getUserId(@Header("id") String token);

    @POST("user/setUsername")
    Call<Void> setUsername(@Header("id") String userId, @Body String username);

    @POST("user/setDefault")
    Call<User> defaultUser(@Header("id") String userId);

    @POST("user/buyUnit")
    Call<Void> buyUnit(@Header("id") String userId,
                     @Body String unitId);

    @POST("user/squadModification")
    Call<Void> squadModification(@Header("id") String userId,
                          @Body List<SquadUnit> squadUnits);

    @POST("user/buyItem")
    Call<Void> buyItem(@Header("id") String userId,
                       @Body Integer itemId);

    @POST("user/claimReward")
    Call<Void> claimReward(@Header("id") String userId,
                     @Body Reward reward);
}
