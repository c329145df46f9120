/*
 * Models an order record from the shopping service. Gson maps the snake_case JSON keys onto these
 * fields through SerializedName. BillingManager reads status as 2 for delivered and 3 for failed,
 * with 0 and 1 still in progress. The companion builds local orders when no server record exists
 * yet, for status and failure reports.
 */
package app.billing

import com.valtevex.lib.google.play.billing.BillingOrder
import com.google.gson.annotations.SerializedName

class PurchaseOrder(
    @SerializedName("goods_id")
    var goodsId: String = "0",
    @SerializedName("order_sn")
    var orderSn: String = "0",
    @SerializedName("pay_time")
    var payTime: Long = 0,
    @SerializedName("platform")
    var platform: Int = 1,
    @SerializedName("price")
    var price: Double = .0,
    @SerializedName("quantity")
    var quantity: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("third_goods_id")
    var thirdGoodsId: String? = null,
    @SerializedName("third_order_sn")
    var thirdOrderSn: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("total_price")
    var totalPrice: Double = .0,
    @SerializedName("user_id")
    var userId: String? = null,
) {
    companion object {
        /**
         * purchaseTime is divided by 1000, e.g. 1700000000123 becomes 1700000000; status is always
         * 3, and the Play order id fills thirdOrderSn while orderSn stays "0".
         */
        fun fromBillingOrder(billingOrder: BillingOrder): PurchaseOrder {
            // goodsId stays "0" and price stays 0.0. Only totalPrice takes the Play price, so code
            // reading price sees zero for these orders.
            return PurchaseOrder(
                payTime = billingOrder.purchaseTime / 1000,
                quantity = billingOrder.quantity,
                status = 3,
                thirdGoodsId = billingOrder.productIds,
                thirdOrderSn = billingOrder.orderId,
                title = billingOrder.name,
                totalPrice = billingOrder.price,
            )
        }

        /**
         * Builds a failure-report order when only the product ids are known. quantity is fixed at
         * 1, status at 3, and every other field keeps its default.
         */
        fun fromThirdGoodsId(thirdGoodsId: String?): PurchaseOrder {
            return PurchaseOrder(
                quantity = 1,
                status = 3,
                thirdGoodsId = thirdGoodsId,
            )
        }
    }
}
