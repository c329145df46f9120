/*
 * A palette target that points at a part through its pid and an optional packageId. It passes the
 * fixed type "part" to SpinePaletteTarget. Parcelling writes pid and then packageId, and CREATOR
 * reads them back in the same order. The companion also builds palette-name strings from a
 * SpineCharacterPart's id and customClothingId.
 */
package cn.sydelia.android.character.spine.data

import android.os.Parcel
import android.os.Parcelable

class SpinePartPaletteTarget(
    val pid: String,
    val packageId: String?
) : SpinePaletteTarget(TYPE_VALUE) {
    companion object {
        const val TYPE_VALUE = "part"

        @JvmField
        val CREATOR: Parcelable.Creator<SpinePartPaletteTarget> =
            object : Parcelable.Creator<SpinePartPaletteTarget> {
                override fun createFromParcel(parcel: Parcel): SpinePartPaletteTarget {
                    // pid is declared non-null, so the first string in the parcel must be present.
                    // packageId may be null.
                    val pid = parcel.readString()!!
                    val packageId = parcel.readString()
                    return SpinePartPaletteTarget(pid, packageId)
                }

                override fun newArray(size: Int): Array<SpinePartPaletteTarget?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * A null, empty or "0" customClothingId is left out. For id 12, these give "part-12",
         * while customClothingId "7" gives "part-12-7".
         */
        fun paletteNameOf(part: SpineCharacterPart): String {
            return if (part.customClothingId.isNullOrEmpty() || part.customClothingId == "0")
                "part-${part.id}"
            else
                "part-${part.id}-${part.customClothingId}"
        }

        /**
         * Follows the same rule as paletteNameOf with a "part-t-" prefix, e.g. "part-t-12" or
         * "part-t-12-7".
         */
        fun createPaletteName(part: SpineCharacterPart): String {
            return if (part.customClothingId.isNullOrEmpty() || part.customClothingId == "0")
                "part-t-${part.id}"
            else
                "part-t-${part.id}-${part.customClothingId}"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check rejects other SpinePaletteTarget subclasses. After that, only pid
        // and packageId are compared.
        if (javaClass != other?.javaClass) return false

        other as SpinePartPaletteTarget

        if (pid != other.pid) return false
        if (packageId != other.packageId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pid.hashCode()
        result = 31 * result + (packageId?.hashCode() ?: 0)
        return result
    }

    /**
     * Only pid and packageId are written. The type string is not stored, because CREATOR rebuilds
     * it through the constructor as TYPE_VALUE.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(pid)
        parcel.writeString(packageId)
    }
}
