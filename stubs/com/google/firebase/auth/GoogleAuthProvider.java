// Stand-in for Firebase Auth (com.google.firebase.auth.GoogleAuthProvider): not served here.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";
    public static final String GOOGLE_SIGN_IN_METHOD = "google.com";
    public static AuthCredential getCredential(String token, String secret) { return new AuthCredential(PROVIDER_ID, token); }
}
