/*
 * Turns throwables into display texts through BillingErrorMessages: getErrorDescription uses its
 * description, while getMessage, getErrorMessage and getDetail all return the same message text.
 */
package com.evneren.lib.app.utils

import errors.BillingErrorMessages

fun Throwable.getErrorDescription(): String = BillingErrorMessages.getDescription(this)

/** The same texts for Java callers and qualified calls. */
object ThrowableUtils {
    @JvmStatic
    fun getErrorDescription(throwable: Throwable?): String = BillingErrorMessages.getDescription(throwable)

    @JvmStatic
    fun getMessage(throwable: Throwable?): String = BillingErrorMessages.getMessage(throwable)

    @JvmStatic
    fun getErrorMessage(throwable: Throwable?): String = BillingErrorMessages.getMessage(throwable)

    @JvmStatic
    fun getDetail(throwable: Throwable?): String = BillingErrorMessages.getMessage(throwable)
}
