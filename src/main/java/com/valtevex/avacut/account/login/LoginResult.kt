/*
 * Outcome of a login: success with the auth state and a new-account flag, or failure with its auth
 * error.
 */
package com.valtevex.avacut.account.login

import com.valtevex.lib.firebase.auth.AuthResultState

sealed class LoginResult {
    class Success(val authResult: AuthResultState.AuthSuccess, val newAccount: Boolean) : LoginResult()
    class Failure(val authResult: AuthResultState.AuthFailure) : LoginResult()
}
