package cn.sydelia.android.character.editor.spine

import exception.BillingErrorInfo

/**
 * The same string serves as the Throwable message and as getDescription, so both always match.
 */
class ToastException(private val toastStr: String) : Throwable(toastStr), BillingErrorInfo {
    override fun getDescription(): String {
        return toastStr
    }
}
