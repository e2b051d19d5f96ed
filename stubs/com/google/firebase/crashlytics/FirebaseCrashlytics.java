// Stand-in for Firebase Crashlytics: reports are dropped.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    public void recordException(Throwable throwable) {
    }

    /**
     * Unlike Crashlytics, custom keys and the user id are not kept either.
     */
    public void setCustomKey(String key, String value) {
    }

    public void setUserId(String identifier) {
    }
}
