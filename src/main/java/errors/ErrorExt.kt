@file:JvmName("ErrorExt")

package errors

/** Text to show the user for this error (see BillingErrorMessages). */
fun Throwable?.toMessage(): String = BillingErrorMessages.getMessage(this)

fun Throwable?.describe(): String = BillingErrorMessages.getMessage(this)

fun Throwable?.orMessage(): String = BillingErrorMessages.getMessage(this)

fun Throwable?.billingErrorMessages(): String = BillingErrorMessages.getMessage(this)

fun getDescription(throwable: Throwable?): String = BillingErrorMessages.getMessage(throwable)
