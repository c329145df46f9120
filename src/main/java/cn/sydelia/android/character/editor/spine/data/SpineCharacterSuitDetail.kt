/*
 * Holds a suit's part list and discount, and prices the suit from one split shared by both
 * methods: parts that need payment, then those among them whose packageId is not excluded.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName

data class SpineCharacterSuitDetail(
    @SerializedName("suit_id")
    var suitId: String?,
    @SerializedName("discount")
    val discount: Double?,
    @SerializedName("list")
    val list: List<SpineCharacterPartResInfo>?
) {
    fun calculatePrice(exclusionPartIds: List<String>): Int {
        val payParts = list?.filter { it.needPay() }
        if (payParts.isNullOrEmpty())
            return 0
        val freeParts = payParts.filter { !exclusionPartIds.contains(it.packageId) }
        val price = freeParts.sumBy { it.price }
        // The discount applies only when nothing was excluded and is scaled by 0.1 and rounded up;
        // e.g. price 15 with discount 8.5 gives 12.75, which is returned as 13.
        return if (payParts.size == freeParts.size) {
            // round the discounted price up
            val discountPrice = price * (discount ?: 0.0) * 0.1
            val intPrice = discountPrice.toInt()
            if (discountPrice > intPrice) intPrice + 1 else intPrice
        } else
            price
    }

    /**
     * Returns 0 when no part needs payment, 1 when no paid part is excluded, and 2 otherwise.
     */
    fun getPaymentType(exclusionPartIds: List<String>): Int {
        val payParts = list?.filter { it.needPay() }
        if (payParts.isNullOrEmpty())
            return 0
        val freeParts = payParts.filter { !exclusionPartIds.contains(it.packageId) }
        return if (payParts.size == freeParts.size)
            1 else
            2
    }
}
