// Stand-in for Snap Login Kit (com.snap.loginkit.LoginResultCallback): not served here.
package com.snap.loginkit;

import com.snap.loginkit.exceptions.LoginException;

public interface LoginResultCallback {
    void onSuccess(String accessToken);
    void onFailure(LoginException exception);
}
