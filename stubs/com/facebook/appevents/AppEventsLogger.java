/*
 * Stand-in for the Facebook SDK's app events (an analytics and ad-measurement service that is not
 * rebuilt): it logs each event and keeps it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    private static final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + parameters);
        events.add(new Pair<>(eventName, parameters));
    }

    /** The events logged so far, oldest first. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return events;
    }
}
