// Stand-in for Firebase Auth (com.google.firebase.auth.AuthCredential): not served here.
// A provider id with the provider's token (the stand-in sign-in flows make them; nothing is checked remotely).
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String token;
    public AuthCredential(String provider, String token) { this.provider = provider; this.token = token; }
    public String getProvider() { return provider; }
    public String getSignInMethod() { return provider; }
    public String getToken() { return token; }
}
