// Stand-in for Snap Login Kit (com.snap.loginkit.UserDataResultCallback): not served here.
package com.snap.loginkit;

import com.snap.loginkit.exceptions.UserDataException;
import com.snap.loginkit.models.UserDataResult;

public interface UserDataResultCallback {
    void onSuccess(UserDataResult result);
    void onFailure(UserDataException exception);
}
