/*
 * Base for palette entries. It carries a type tag, serialized under the JSON key "type", and can
 * be used both as a Java Serializable and as a Parcelable.
 */
package cn.sydelia.android.creation.core.palette

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class PaletteValue(
    @SerializedName("type") val type: String,
) : Serializable, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaletteValue> = PaletteValueCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the type; each subclass shown replaces this with its own fields and leaves the
     * type out.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
    }

    class PaletteValueCreator : Parcelable.Creator<PaletteValue> {
        override fun createFromParcel(parcel: Parcel): PaletteValue {
            // A missing string becomes empty, so type stays non-null. This creator builds only the
            // base class and never a subclass.
            return PaletteValue(parcel.readString().orEmpty())
        }

        override fun newArray(size: Int) = arrayOfNulls<PaletteValue?>(size)
    }
}
