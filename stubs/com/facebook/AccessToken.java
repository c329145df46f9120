// Stand-in for the Facebook SDK (com.facebook.AccessToken): the Facebook login runtime is not served. Holds the
// session token the stand-in sign-in flow (com.firebase.ui.auth.KickoffActivity) opens.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) { this.token = token; this.userId = userId; }

    public String getToken() { return token; }
    public String getUserId() { return userId; }

    public static synchronized AccessToken getCurrentAccessToken() { return current; }
    public static synchronized void setCurrentAccessToken(AccessToken token) { current = token; }
}
