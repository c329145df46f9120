// Stand-in for Firebase Auth (com.google.firebase.auth.AuthResult): not served here.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;
    public AuthResult(FirebaseUser user) { this.user = user; }
    public FirebaseUser getUser() { return user; }
}
