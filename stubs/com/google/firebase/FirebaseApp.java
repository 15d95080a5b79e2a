/*
 * Stand-in for Firebase's app object (sign-in services are not rebuilt): one per running
 * application, so that the database and sign-in stand-ins start afresh with each application.
 */
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Application application;

    private FirebaseApp(Application application) {
        this.application = application;
    }

    /**
     * The application is looked up outside the lock: a server thread asking for it waits while the
     * host creates it on the main thread, whose onCreate may ask for this app.
     */
    public static FirebaseApp getInstance() {
        Application current = ActivityThread.currentApplication();
        synchronized (FirebaseApp.class) {
            if (instance == null || instance.application != current) {
                instance = new FirebaseApp(current);
            }
            return instance;
        }
    }

    public Context getApplicationContext() {
        return application;
    }
}
