package com.evneren.lib.app.utils

import billing.BillingErrorMessages

/**
 * The description text for any Throwable comes from BillingErrorMessages.
 */
fun Throwable.getErrorDescription(): String = BillingErrorMessages.getDescription(this)
