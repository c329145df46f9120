/*
 * ObjectBox entity recording one Play purchase and whether it was acknowledged, consumed and
 * delivered.
 */
package com.valtevex.lib.google.play.billing

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The default id of 0 marks a new object, so ObjectBox assigns an id on put.
 */
@Entity
class BillingOrder(
    @Id
    var id: Long = 0,
    var orderId: String = "",
    var productIds: String = "",
    var quantity: Int = 1,
    var purchaseToken: String = "",
    var purchaseState: Int = 0,
    var isAcknowledged: Boolean = false,
    var purchaseTime: Long = 0,
    var isConsumed: Boolean = false,
    var isDelivered: Boolean = false,
    var name: String? = null,
    var price: Double = 0.0
)
