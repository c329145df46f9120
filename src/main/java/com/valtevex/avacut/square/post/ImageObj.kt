/*
 * Holds one image entry of a post as Gson maps it from JSON (url, max_width, max_height), plus a
 * local previewUrl that no JSON key maps. It moves between Android components as a Parcelable, so
 * writeToParcel and CREATOR must keep the same field order. Equality and hashing cover all four
 * values.
 */
package com.valtevex.avacut.square.post

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ImageObj(
    @SerializedName("url") val url: String?,
    @SerializedName("max_width") val width: Int,
    @SerializedName("max_height") val height: Int,
    var previewUrl: Uri? = null
) : Parcelable {
    /**
     * Read-only alias that returns url unchanged, including null.
     */
    val imageUrl: String?
        get() = url

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageObj) return false
        if (url != other.url) {
            return false
        }
        if (width != other.width) {
            return false
        }
        if (height != other.height) {
            return false
        }
        if (previewUrl != other.previewUrl) {
            return false
        }
        return true
    }

    /**
     * Combines the four values with the usual 31 multiplier. For example, url and previewUrl null,
     * width 2 and height 3 step the result through 0, 2, 65 and 2015.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageObj(url=$url, width=$width, height=$height, previewUrl=$previewUrl)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(width)
        dest.writeInt(height)
        // previewUrl may be null; CREATOR reads it back with this class's loader.
        dest.writeParcelable(previewUrl, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageObj> = object : Parcelable.Creator<ImageObj> {
            override fun createFromParcel(source: Parcel): ImageObj {
                return ImageObj(
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readParcelable(
                        ImageObj::class.java.classLoader
                    )
                )
            }

            override fun newArray(size: Int): Array<ImageObj?> {
                return arrayOfNulls(size)
            }
        }
    }
}
