/*
 * Stores objects as Gson JSON strings in a private preferences file named after the package. It
 * reaches that file through the context ZalvoLioApp keeps, so calls work only after the
 * application's onCreate.
 */
package com.zalvolio.commons.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalvolio.commons.ZalvoLioApp;

/**
 * Keeps objects in the app's shared preferences, as JSON.
 */
public class StorageUtils {

    private static final Gson gson = new Gson();

    private static SharedPreferences preferences() {
        Context context = ZalvoLioApp.getContext();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void storeInSharedPreferences(String key, Object value) {
        // apply() writes to disk in the background. A read right after still sees the new value,
        // because it comes from the in-memory copy.
        preferences().edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static <T> T getObjectFromSharedPreferences(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        // A stored string that does not fit the requested type makes Gson throw rather than return
        // null.
        return json == null ? null : gson.fromJson(json, type);
    }
}
