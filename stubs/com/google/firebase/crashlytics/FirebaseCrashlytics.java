// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): not served here.
// Keeps the user id and the recorded exceptions in memory instead of sending them.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private volatile String userId = "";
    private final List<Throwable> recorded = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void setUserId(String id) { userId = id == null ? "" : id; }

    public String getUserId() { return userId; }

    public synchronized void recordException(Throwable throwable) {
        if (throwable != null) recorded.add(throwable);
    }

    public void log(String message) {}

    public synchronized List<Throwable> getRecordedExceptions() { return new ArrayList<>(recorded); }
}
