package com.zalvolio.commons;

import android.app.Application;
import android.content.Context;

/**
 * Base application. It keeps the application context so that helpers without a context of their
 * own (toasts, preferences) can reach it.
 */
public class ZalvoLioApp extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
