/*
 * Stores palette values for character parts in two maps, one keyed by part id and one by part
 * package id, each joined with a color id as "id-colorId". addPartPaletteColor writes to or
 * removes from both maps in one call. Each getter reads one map using the same key scheme. A null
 * or empty color id is treated as "0" everywhere, so both forms address the same entry.
 */
package cn.sydelia.android.character.spine.data

import cn.sydelia.android.creation.core.palette.PaletteValue
import java.io.Serializable

class PartPaletteColors : Serializable {
    var paletteColorOfSkin: PaletteValue? = null
    private val paletteColorsByPartPackageId: MutableMap<String, PaletteValue> = LinkedHashMap()
    private val paletteColorsByPartId: MutableMap<String, PaletteValue> = LinkedHashMap()
    /**
     * A null value removes the matching entries instead of storing one, and a null id skips its
     * map. For example, partId "12" with colorId null touches key "12-0".
     */
    fun addPartPaletteColor(
        partId: String?,
        partPackageId: String?, colorId: String?, value: PaletteValue?
    ) {
        val finalColorId = if (colorId.isNullOrEmpty()) "0" else colorId
        if (value == null) {
            if (partId != null) {
                paletteColorsByPartId.remove("$partId-$finalColorId")
            }
            if (partPackageId != null) {
                paletteColorsByPartPackageId.remove("$partPackageId-$finalColorId")
            }
        } else {
            if (partId != null) {
                paletteColorsByPartId["$partId-$finalColorId"] = value
            }
            if (partPackageId != null) {
                paletteColorsByPartPackageId["$partPackageId-$finalColorId"] =
                    value
            }
        }
    }

    fun getPartPaletteColorByPackageId(packageId: String, colorId: String?): PaletteValue? {
        val finalColorId = if (colorId.isNullOrEmpty()) "0" else colorId
        return paletteColorsByPartPackageId["$packageId-$finalColorId"]
    }

    fun getPartPaletteColorByPartId(partId: String, colorId: String?): PaletteValue? {
        val finalColorId = if (colorId.isNullOrEmpty()) "0" else colorId
        return paletteColorsByPartId["$partId-$finalColorId"]
    }
}
