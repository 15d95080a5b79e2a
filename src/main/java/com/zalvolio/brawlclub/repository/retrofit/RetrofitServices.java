package com.zalvolio.brawlclub.repository.retrofit;

import com.zalvolio.brawlclub.repository.server.UserService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services that have no repository of their own.
 */
public class RetrofitServices {

    private static UserService userService;
    private static UrlShorteningService urlShorteningService;

    /**
     * The setting "brawlclub.server" points every server at one place; without it the URL that
     * the code names stays.
     */
    public static String baseUrl(String namedUrl) {
        return System.getProperty("brawlclub.server", namedUrl);
    }

    public static UserService user() {
        if (userService == null) {
            userService = create("https://game-server.example/").create(UserService.class);
        }
        return userService;
    }

    public static UrlShorteningService getUrlShorteningService() {
        if (urlShorteningService == null) {
            urlShorteningService = create("https://www.googleapis.com/").create(UrlShorteningService.class);
        }
        return urlShorteningService;
    }

    private static Retrofit create(String url) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
