/*
 * Describes a gradient palette entry by an id, an optional thumbnail and a data url. Each of id
 * and url can be read from JSON under either of two key names. In the Parcel the fields go in the
 * order id, thumb, url, and GradCreator reads them back in that same order.
 */
package cn.sydelia.android.creation.core.palette

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Grad(
    @SerializedName(value = "gid", alternate = ["id"])
    var id: String?,
    @SerializedName(value = "thumb")
    var thumb: String?,
    @SerializedName(value = "url", alternate = ["color_palette_data"])
    var url: String?,
) : PaletteValue(TYPE_VALUE) {

    companion object {
        const val TYPE_VALUE = "grad"

        /**
         * Uses the id "none", which is exactly what isNone tests.
         */
        fun createNone(): Grad {
            return Grad("none", null, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Grad> = GradCreator()
    }

    /**
     * Replaces the base writer, so the type string is not written; the creator restores it through
     * the constructor, which always passes TYPE_VALUE.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(thumb)
        out.writeString(url)
    }

    val isNone: Boolean
        get() = id == "none"

    class GradCreator : Parcelable.Creator<Grad> {
        override fun createFromParcel(parcel: Parcel): Grad {
            return Grad(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<Grad?>(size)
    }
}
