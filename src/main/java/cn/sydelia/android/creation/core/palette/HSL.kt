/*
 * Holds a palette colour as hue, saturation and lightness floats under the JSON keys h, s and l.
 * The three floats are written to a Parcel and read back by HslCreator in the same order.
 */
package cn.sydelia.android.creation.core.palette

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy use only the three floats. The inherited type field
 * is always TYPE_VALUE here.
 */
data class HSL(
    @SerializedName(value = "h")
    var hues: Float,
    @SerializedName(value = "s")
    var saturation: Float,
    @SerializedName(value = "l")
    var lightness: Float,
) : PaletteValue(TYPE_VALUE) {

    companion object {
        const val TYPE_VALUE = "hsl"

        /**
         * Sets all three components to zero, which is the only case where isNone is true.
         */
        fun createZero(): HSL {
            return HSL(0f, 0f, 0f)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<HSL> = HslCreator()
    }

    /**
     * The type string is not written here; createFromParcel always rebuilds the object with
     * TYPE_VALUE.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(hues)
        out.writeFloat(saturation)
        out.writeFloat(lightness)
    }

    val isNone: Boolean
        get() = (hues == 0f) && (saturation == 0f) && (lightness == 0f)

    class HslCreator : Parcelable.Creator<HSL> {
        override fun createFromParcel(parcel: Parcel): HSL {
            return HSL(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<HSL?>(size)
    }
}
