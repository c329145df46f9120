/*
 * Reports an account switch by comparing the current token with the one recorded at the previous
 * check.
 */
package com.evneren.lib.app.component.account

import android.text.TextUtils

class AccountWatcher(
    private val listener: OnUserChangedListener? = null
) {

    private var lastUserId: String? = AccountProvider.getToken()

    /**
     * @return 如果检测到用户账号信息发生变化，则返回true
     */
    fun checkUserChanged(): Boolean {
        var changed = false
        // A change away from an empty token, such as "" to "abc", is not reported, and nothing is
        // reported without a listener.
        if (listener != null
            && !TextUtils.isEmpty(lastUserId)
            && lastUserId != (AccountProvider.getToken())
        ) {
            listener.onUserChanged(AccountProvider.isLoggedIn())
            changed = true
        }
        lastUserId = AccountProvider.getToken()
        return changed
    }


    interface OnUserChangedListener {
        fun onUserChanged(isUserLoggedIn: Boolean)
    }
}
