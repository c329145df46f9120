/*
 * Represents a billing failure as an exception with an integer code, and implements
 * BillingErrorInfo so a readable description can be shown. getDescription uses the explicit
 * message first. Without one, it uses the wrapped billing-library exception's description, or else
 * a message lookup on the cause.
 */
package app.billing

import exception.BillingErrorInfo
import errors.BillingErrorMessages
import com.android.billingclient.api.BillingClient
import com.valtevex.lib.google.play.billing.BillingException as BillingResultException

class BillingException(
    val code: Int,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause), BillingErrorInfo {
    companion object {
        const val ERROR_UNKNOWN = 0
        const val ERROR_CREATE_ORDER_FAIL = 1
        const val ERROR_PRE_DELIVERING = 2
        const val ERROR_DELIVERING = 3
        const val ERROR_DELIVERING_FAILED = 4
        const val ERROR_HAS_DELIVERED = 5
        const val ERROR_PAY_FAIL = 6
    }

    override fun getDescription(): String =
        if (!message.isNullOrEmpty()) message ?: "" else cause.let {
            if (it is BillingResultException) it.description
            else BillingErrorMessages.getMessage(it)
        }

    /**
     * This is true only for ERROR_PAY_FAIL when the cause is the library exception with a
     * USER_CANCELED response code; any other cause type gives false.
     */
    val isCancel get() = code == ERROR_PAY_FAIL && (cause as? BillingResultException)?.billingResult?.responseCode == BillingClient.BillingResponseCode.USER_CANCELED
}
