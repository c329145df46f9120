/*
 * Wraps a failed BillingResult, passing its debug message to ResourceException.
 */
package com.valtevex.lib.google.play.billing

import exception.ResourceException
import com.android.billingclient.api.BillingResult

class BillingException(val billingResult: BillingResult) :
    ResourceException(billingResult.debugMessage)
