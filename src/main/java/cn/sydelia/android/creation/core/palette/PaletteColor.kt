/*
 * Carries one type string and moves it through Java serialization, through Gson under the "type"
 * key, or through a Parcel that holds only that string.
 */
package cn.sydelia.android.creation.core.palette

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class PaletteColor(@SerializedName("type") val type: String) :
    Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaletteColor?> = PaletteColorCreator()
    }
}

private class PaletteColorCreator : Parcelable.Creator<PaletteColor?> {
    /**
     * Reads back the single string from writeToParcel; the non-null assertion holds because type
     * is a non-null property and is always written.
     */
    override fun createFromParcel(source: Parcel): PaletteColor? {
        return PaletteColor(source.readString()!!)
    }

    override fun newArray(size: Int): Array<PaletteColor?> {
        return arrayOfNulls(size)
    }
}
