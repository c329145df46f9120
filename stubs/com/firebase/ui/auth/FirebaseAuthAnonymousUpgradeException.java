// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.FirebaseAuthAnonymousUpgradeException): not served here.
package com.firebase.ui.auth;

public class FirebaseAuthAnonymousUpgradeException extends FirebaseUiException {
    private final IdpResponse response;
    public FirebaseAuthAnonymousUpgradeException(int code, IdpResponse response) {
        super(code, "Recoverable error.");
        this.response = response;
    }
    public IdpResponse getResponse() { return response; }
}
