/*
 * Holds a palette texture value, a custom clothing id plus a texture URL, tagged with the
 * "texture" type. writeToParcel writes the two strings in the same order that TexCreator reads
 * them back.
 */
package cn.sydelia.android.creation.core.palette

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Tex(@SerializedName("cid") var customClothingId: String?,
               @SerializedName("cimg") var textureUrl: String?) : PaletteValue(TYPE_VALUE) {

    /**
     * Counts as none only when both fields are null or empty; one non-empty field is enough to
     * make it a real texture.
     */
    fun isNone(): Boolean {
        return customClothingId.isNullOrEmpty() && textureUrl.isNullOrEmpty()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(customClothingId)
        out.writeString(textureUrl)
    }

    companion object {
        const val TYPE_VALUE = "texture"

        @JvmField
        val CREATOR: Parcelable.Creator<Tex> = TexCreator()
    }

    class TexCreator : Parcelable.Creator<Tex> {
        override fun createFromParcel(parcel: Parcel): Tex = Tex(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<Tex?> = arrayOfNulls(size)

    }
}
