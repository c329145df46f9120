/*
 * Lists four sign-in providers; getAllProviders returns a new array of all four in declaration
 * order.
 */
package com.valtevex.lib.firebase.auth;

public enum LoginProvider {
    Facebook,
    Google,
    Snapchat,
    Anonymous,
    ;

    public static final LoginProvider[] getAllProviders() {
        return new LoginProvider[]{Facebook, Google, Snapchat, Anonymous};
    }
}
