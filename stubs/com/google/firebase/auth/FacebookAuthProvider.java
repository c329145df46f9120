// Stand-in for Firebase Auth (com.google.firebase.auth.FacebookAuthProvider): not served here.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";
    public static final String FACEBOOK_SIGN_IN_METHOD = "facebook.com";
    public static AuthCredential getCredential(String token) { return new AuthCredential(PROVIDER_ID, token); }
}
