package com.valtevex.lib.firebase.auth

/**
 * Codes are not in numeric order: -1002 is user cancel and -1003 no network. The message embeds
 * the code, for example "AuthError: -1003".
 */
class AuthException(val code: Int) : Exception() {
    override val message: String
        get() = "AuthError: $code"

    companion object {
        // Unknown authentication error.
        const val ERROR_CODE_UNKNOWN = -1000

        // The authentication didn't return Firebase user.
        const val ERROR_CODE_NOT_RETURN_FIREBASE_USER = -1001

        // No network connection.
        const val ERROR_CODE_NO_NETWORK = -1003

        // User canceled the authentication.
        const val ERROR_CODE_USER_CANCEL = -1002

        // Merging the anonymous account failed.
        const val ERROR_CODE_MERGE_ANONYMOUS_ACCOUNT_FAIL = -1004

        // 該使用者帳戶已停用。
        const val ERROR_CODE_ACCOUNT_DISABLE = -1005
    }
}
