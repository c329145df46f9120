/*
 * Throwable carrying a ready message, built from a string or a resource id, and returned as its
 * BillingErrorInfo description.
 */
package cn.sydelia.android.character.editor.spine

import exception.BillingErrorInfo
import resource.ResourceHelper

class ToastException(private val toastStr: String) : Throwable(toastStr), BillingErrorInfo {
    constructor(resId: Int) : this(ResourceHelper.getString(resId))

    override fun getDescription(): String {
        return toastStr
    }
}
