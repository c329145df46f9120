// Stand-in for Firebase core (com.google.firebase.FirebaseApp): not served here. Holds named app instances only.
package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> apps = new HashMap<>();
    private final String name;

    private FirebaseApp(String name) { this.name = name; }

    public String getName() { return name; }

    public static synchronized FirebaseApp getInstance() { return getInstance(DEFAULT_APP_NAME); }

    public static synchronized FirebaseApp getInstance(String name) {
        String key = name == null ? DEFAULT_APP_NAME : name;
        FirebaseApp app = apps.get(key);
        if (app == null) {
            app = new FirebaseApp(key);
            apps.put(key, app);
        }
        return app;
    }

    public static FirebaseApp initializeApp(android.content.Context context) { return getInstance(); }
}
