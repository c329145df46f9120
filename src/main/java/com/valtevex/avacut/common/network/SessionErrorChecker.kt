package com.valtevex.avacut.common.network

import errors.ApiException

/**
 * Tells the backend's session errors (the token is unknown or has expired: the user has to sign in again) from
 * other API errors.
 */
object SessionErrorChecker {
    const val TOKEN_INVALID = "error_10001"
    const val TOKEN_EXPIRED = "error_10002"

    private val sessionErrorCodes = setOf(TOKEN_INVALID, TOKEN_EXPIRED)

    @JvmStatic
    fun isSessionErrorCode(code: String?): Boolean = code in sessionErrorCodes

    @JvmStatic
    fun isSessionError(e: ApiException): Boolean = isSessionErrorCode(e.code)
}
