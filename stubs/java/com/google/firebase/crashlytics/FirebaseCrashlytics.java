// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served and its
// servers can't be reached): keeps the latest log lines in memory and, like the real client's
// report, writes them out together with each recorded exception (to the device log).
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedList;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final int MAX_LOGS = 64;
    private static FirebaseCrashlytics instance;

    private final LinkedList<String> logs = new LinkedList<>();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void log(String message) {
        logs.add(System.currentTimeMillis() + " " + message);
        while (logs.size() > MAX_LOGS) {
            logs.removeFirst();
        }
    }

    /** A non-fatal report: the exception and the log lines that came before it. */
    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        StringBuilder report = new StringBuilder("Non-fatal: ").append(Log.getStackTraceString(throwable));
        for (String line : logs) {
            report.append('\n').append(line);
        }
        Log.w(TAG, report.toString());
    }
}
