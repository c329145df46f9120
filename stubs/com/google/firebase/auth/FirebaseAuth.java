// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): not served here.
// Sign-in happens on this machine: anonymous sign-in makes a fresh anonymous user; a credential or a custom token
// makes (or finds again) the user of that provider and token. The current user stays until signOut().
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> instances = new HashMap<>();
    private final Map<String, FirebaseUser> knownUsers = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return getInstance(FirebaseApp.getInstance()); }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app.getName(), auth);
        }
        return auth;
    }

    public synchronized FirebaseUser getCurrentUser() { return currentUser; }

    public synchronized String getUid() { return currentUser == null ? null : currentUser.getUid(); }

    public synchronized Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(newUid(), FirebaseUser.ANONYMOUS_PROVIDER);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "empty custom token"));
        }
        return signInAs("custom", token);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.getToken() == null || credential.getToken().isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "empty credential"));
        }
        return signInAs(credential.getProvider(), credential.getToken());
    }

    private synchronized Task<AuthResult> signInAs(String providerId, String token) {
        String key = providerId + "|" + token;
        FirebaseUser user = knownUsers.get(key);
        if (user == null) {
            user = new FirebaseUser(newUid(), providerId);
            knownUsers.put(key, user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() { currentUser = null; }

    private static String newUid() { return UUID.randomUUID().toString().replace("-", "").substring(0, 28); }
}
