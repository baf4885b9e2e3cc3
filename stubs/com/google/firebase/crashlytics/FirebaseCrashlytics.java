package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics: the crash-report service can't be had here, so what the app
 * logs for it goes to Logcat under the tag "FirebaseCrashlytics".
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
