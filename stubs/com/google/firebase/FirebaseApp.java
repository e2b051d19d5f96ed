// Stand-in for Firebase's FirebaseApp: the registry of initialised apps (only the default one here).
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    /** Makes the default app with empty options, or returns the one already made. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Firebase reads the options from resources and returns null without them; this never
        // returns null.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext(), new FirebaseOptions.Builder().build());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (defaultApp != null) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        defaultApp = new FirebaseApp(context.getApplicationContext(), options);
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        if (defaultApp != null) {
            apps.add(defaultApp);
        }
        return apps;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public String toString() {
        return "FirebaseApp{name=[DEFAULT], options=" + options + "}";
    }
}
