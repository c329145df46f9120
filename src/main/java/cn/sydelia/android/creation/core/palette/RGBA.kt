/*
 * Holds a palette colour as four floats under the JSON keys r, g, b and a. They are written to a
 * Parcel in the order red, green, blue, alpha, and RgbaCreator reads them back in that same order.
 */
package cn.sydelia.android.creation.core.palette

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RGBA(
    @SerializedName(value = "r")
    var red: Float,
    @SerializedName(value = "g")
    var green: Float,
    @SerializedName(value = "b")
    var blue: Float,
    @SerializedName(value = "a")
    var alpha: Float,
) : PaletteValue(TYPE_VALUE) {

    companion object {
        const val TYPE_VALUE = "rgba"

        @JvmField
        val CREATOR: Parcelable.Creator<RGBA> = RgbaCreator()
    }

    /**
     * As in the other subclasses, the type string is skipped here; RgbaCreator supplies TYPE_VALUE
     * through the constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(red)
        out.writeFloat(green)
        out.writeFloat(blue)
        out.writeFloat(alpha)
    }

    /**
     * Only all four channels at -1 mark "none". For example, (-1, -1, -1, 1) gives false.
     */
    val isNone: Boolean
        get() = (red == -1f) && (green == -1f) && (blue == -1f) && (alpha == -1f)

    class RgbaCreator : Parcelable.Creator<RGBA> {
        override fun createFromParcel(parcel: Parcel): RGBA {
            return RGBA(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<RGBA?>(size)
    }
}
