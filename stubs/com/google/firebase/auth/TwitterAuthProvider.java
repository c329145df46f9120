// Stand-in for Firebase Auth (com.google.firebase.auth.TwitterAuthProvider): not served here.
package com.google.firebase.auth;

public class TwitterAuthProvider {
    public static final String PROVIDER_ID = "twitter.com";
    public static final String TWITTER_SIGN_IN_METHOD = "twitter.com";
    public static AuthCredential getCredential(String token, String secret) { return new AuthCredential(PROVIDER_ID, token); }
}
