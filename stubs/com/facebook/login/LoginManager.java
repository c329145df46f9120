// Stand-in for the Facebook SDK (com.facebook.login.LoginManager): the Facebook login runtime is not served.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    public static LoginManager getInstance() { return instance; }
    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
