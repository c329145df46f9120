/*
 * Sorts raw BillingResult response codes into success, retryable, unavailable and already-owned
 * checks.
 */
package com.valtevex.lib.google.play.billing

import com.android.billingclient.api.BillingResult

val BillingResult.isSuccess
    get() = (responseCode == 0) // OK

/**
 * Only these two codes count as retryable.
 */
val BillingResult.isRecoverableError
    get() = responseCode in listOf(
        6, // ERROR
        -1 // SERVICE_DISCONNECTED
    )

/**
 * USER_CANCELED is grouped here too, alongside missing items and unsupported features.
 */
val BillingResult.isServiceUnavailable
    get() = responseCode in listOf(
        4, // ITEM_UNAVAILABLE
        -2, // FEATURE_NOT_SUPPORTED
        8, // ITEM_NOT_OWNED
        1 // USER_CANCELED
    )

val BillingResult.isItemAlreadyOwned
    get() = responseCode == 7 // ITEM_ALREADY_OWNED
