// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.AuthUI): FirebaseUI and its Google/Facebook sign-in SDKs are not
// served. The sign-in intent opens KickoffActivity, which signs in with the chosen provider on this machine.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;
import com.facebook.AccessToken;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static AuthUI instance;
    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) { this.app = app; }

    public static synchronized AuthUI getInstance() {
        if (instance == null) instance = new AuthUI(FirebaseApp.getInstance());
        return instance;
    }

    public static Context getApplicationContext() { return null; }

    public SignInIntentBuilder createSignInIntentBuilder() { return new SignInIntentBuilder(); }

    /** Signs out of Firebase and of the Facebook session the flow may have opened. */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance(app).signOut();
        AccessToken.setCurrentAccessToken(null);
        return Tasks.forResult(null);
    }

    public static class IdpConfig {
        private final String providerId;
        IdpConfig(String providerId) { this.providerId = providerId; }
        public String getProviderId() { return providerId; }

        public static class GoogleBuilder {
            public IdpConfig build() { return new IdpConfig(GoogleAuthProvider.PROVIDER_ID); }
        }

        public static class FacebookBuilder {
            public IdpConfig build() { return new IdpConfig(FacebookAuthProvider.PROVIDER_ID); }
        }
    }

    public class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private boolean smartLock = true;
        private boolean anonymousUpgrade;
        private int theme;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> list) {
            providers.clear();
            providers.addAll(list);
            return this;
        }
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) { smartLock = enabled; return this; }
        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() { anonymousUpgrade = true; return this; }
        public SignInIntentBuilder setTheme(int theme) { this.theme = theme; return this; }

        public Intent build() {
            FlowParameters params = new FlowParameters(app.getName(), providers, theme, smartLock, anonymousUpgrade);
            return KickoffActivity.createIntent(params);
        }
    }
}
