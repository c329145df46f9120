// Stand-in for Snap Login Kit (com.snap.loginkit.SnapLogin): Login Kit is not served. A plain stand-in sign-in: the
// token grant succeeds at once with a custom token that the Firebase Auth stand-in accepts; the user data is the
// display name of that stand-in account.
package com.snap.loginkit;

import com.snap.loginkit.exceptions.UserDataException;
import com.snap.loginkit.models.UserDataResult;

public class SnapLogin {
    static final String DISPLAY_NAME = "Snapchat user";
    private String accessToken;

    SnapLogin() {}

    public void startTokenGrant(LoginResultCallback callback) {
        accessToken = "snap-token-standin-account";
        callback.onSuccess(accessToken);
    }

    public void fetchUserData(UserDataQuery query, UserDataResultCallback callback) {
        if (accessToken == null) {
            callback.onFailure(new UserDataException("not logged in"));
            return;
        }
        callback.onSuccess(new UserDataResult(query.displayName ? DISPLAY_NAME : null, null));
    }

    public boolean isUserLoggedIn() { return accessToken != null; }

    public void clearToken() { accessToken = null; }
}
