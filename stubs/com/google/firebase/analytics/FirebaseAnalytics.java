// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): not served here.
// Keeps the logged events and the user id in memory instead of sending them.
package com.google.firebase.analytics;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private final List<String> events = new ArrayList<>();
    private volatile String userId;

    public static FirebaseAnalytics getInstance() { return INSTANCE; }

    public synchronized void logEvent(String name, Bundle params) { events.add(name); }

    public void setUserId(String id) { userId = id; }

    public String getUserId() { return userId; }

    public synchronized List<String> getLoggedEvents() { return new ArrayList<>(events); }
}
