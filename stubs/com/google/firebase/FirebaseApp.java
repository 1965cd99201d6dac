// Stand-in for the Firebase app: initialising remembers the application context, which the
// database stand-in uses for its files dir.
package com.google.firebase;

import android.content.Context;

import standin.StandIn;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Initialises the app with the context. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        // Each call replaces the instance; the Firebase SDK returns the existing default app when
        // it is already initialised.
        instance = new FirebaseApp(app != null ? app : context);
        StandIn.log("firebase: app initialised");
        return instance;
    }

    /** The context given to initializeApp(), or null before it; for the other stand-ins. */
    public static synchronized Context context() {
        return instance != null ? instance.context : null;
    }
}
