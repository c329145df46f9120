/*
 * Returns the token saved in UserSession, or an empty string when none is stored.
 */
package com.valtevex.avacut

import app.birthday.UserSession

internal object ApiBaseUrlProvider : () -> String {
    override fun invoke(): String {
        return UserSession.token ?: ""
    }
}
