// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.IdpResponse): FirebaseUI's dependencies are not served.
// The outcome of one sign-in: the provider used, its token, or the error; carried in an Intent extra.
package com.firebase.ui.auth;

import android.content.Intent;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import java.io.Serializable;

public class IdpResponse implements Serializable {
    private static final String EXTRA = "extra_idp_response";
    private final String providerType;
    private final String token;
    private final boolean newUser;
    private final FirebaseUiException error;
    private transient AuthCredential pendingCredential;

    private IdpResponse(String providerType, String token, boolean newUser, FirebaseUiException error, AuthCredential pending) {
        this.providerType = providerType;
        this.token = token;
        this.newUser = newUser;
        this.error = error;
        this.pendingCredential = pending;
    }

    public static IdpResponse from(Exception e) {
        if (e instanceof FirebaseAuthAnonymousUpgradeException) {
            return ((FirebaseAuthAnonymousUpgradeException) e).getResponse();
        }
        FirebaseUiException error = e instanceof FirebaseUiException ? (FirebaseUiException) e
                : new FirebaseUiException(ErrorCodes.UNKNOWN_ERROR, e.getMessage(), e);
        return new IdpResponse(null, null, false, error, null);
    }

    public static IdpResponse fromResultIntent(Intent intent) {
        return intent == null ? null : (IdpResponse) intent.getSerializableExtra(EXTRA);
    }

    public Intent toIntent() { return new Intent().putExtra(EXTRA, this); }

    public IdpResponse withResult(AuthResult result) {
        boolean isNew = result != null && result.getUser() != null && newUser;
        return new IdpResponse(providerType, token, isNew, error, pendingCredential);
    }

    public String getProviderType() { return providerType; }
    public String getIdpToken() { return token; }
    public boolean isNewUser() { return newUser; }
    public boolean isSuccessful() { return error == null; }
    public FirebaseUiException getError() { return error; }
    public AuthCredential getCredentialForLinking() { return pendingCredential; }

    public static class Builder {
        private String providerType;
        private String token;
        private boolean newUser;
        private AuthCredential pendingCredential;
        public Builder() {}
        public Builder setProviderType(String providerType) { this.providerType = providerType; return this; }
        public Builder setToken(String token) { this.token = token; return this; }
        public Builder setNewUser(boolean newUser) { this.newUser = newUser; return this; }
        public Builder setPendingCredential(AuthCredential credential) {
            this.pendingCredential = credential;
            if (credential != null && providerType == null) providerType = credential.getProvider();
            return this;
        }
        public IdpResponse build() { return new IdpResponse(providerType, token, newUser, null, pendingCredential); }
    }
}
