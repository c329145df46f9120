/*
 * ObjectBox entity caching a product's type, consumable flag and store price details.
 */
package com.valtevex.lib.google.play.billing

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * priceAmountMicros holds the price in millionths of a currency unit.
 */
@Entity
data class BillingProduct(
    val productId: String,
    val productType: String = "inapp",
    var isConsumed: Boolean = false,
    @Id
    var id: Long = 0,
    var name: String? = null,
    var priceCurrencyCode: String? = null,
    var priceAmountMicros: Long = 0,
    var formattedPrice: String?= null
)
