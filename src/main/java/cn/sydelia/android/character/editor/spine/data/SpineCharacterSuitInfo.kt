/*
 * Describes one suit as listed to the user, with its price, purchase state and lock tip, plus
 * flags derived from the source, mark and type codes.
 */
package cn.sydelia.android.character.editor.spine.data

import com.google.gson.annotations.SerializedName
import com.evneren.gugu.data.model.menu.CurrencyType

data class SpineCharacterSuitInfo(
    @SerializedName("suit_id")
    var id: String?,
    @SerializedName("suit_name")
    val name: String?,
    @SerializedName("suit_image")
    val thumbImageUrl: String?,
    @SerializedName("suit_type")
    val type: Int,
    @SerializedName("price")
    val price: Int = 0,
    @SerializedName("price_type")
    val priceType: CurrencyType? = null,
    @SerializedName("has_buy")
    var hasBuy: Int = 0,
    @SerializedName("username")
    val suitUserName: String? = null,
    @SerializedName("source")
    private val source: Int = 1,
    @SerializedName("mark")
    private val mark: Int = 0,
    @SerializedName("lock_tips")
    val lockTips: String? = null
) {
    /**
     * Declared outside the constructor, so this field and downloaded are left out of equals,
     * hashCode and copy.
     */
    var selected: Boolean = false

    var downloaded: Boolean = false

    val isDefault: Boolean
        get() = id == "default"

    val isSourceTwo: Boolean
        get() = source == 2

    val isMarkOne: Boolean
        get() = mark == 1

    val isMarkTwo: Boolean
        get() = mark == 2

    val isMarkThree: Boolean
        get() = mark == 3

    val isMarkFour: Boolean
        get() = mark == 4

    /**
     * True only when hasBuy is not 1 and type is not 1; a bought suit or a type-1 suit is never
     * offered for sale.
     */
    val isPurchasable: Boolean
        get() = hasBuy != 1 && type != 1

    companion object {
        fun createDefault(): SpineCharacterSuitInfo {
            // Positional arguments give id "default", empty name and image, type 0, price 0, no
            // currency, hasBuy 0, an empty user name and source 1, so isDefault is true and
            // isSourceTwo is false.
            return SpineCharacterSuitInfo("default", "", "", 0, 0, null, 0, "", 1)
        }
    }
}
