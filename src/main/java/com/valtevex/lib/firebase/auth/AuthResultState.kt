/*
 * Sign-in outcome: success carries the Firebase user, failure the error, and either may carry a
 * null provider.
 */
package com.valtevex.lib.firebase.auth

import com.google.firebase.auth.FirebaseUser

sealed class AuthResultState(val provider: LoginProvider?) {

    class AuthSuccess(provider: LoginProvider?, val user: FirebaseUser) :
        AuthResultState(provider)

    class AuthFailure(provider: LoginProvider?, val error: Throwable) :
        AuthResultState(provider)
}
