/*
 * Holds one banner record whose JSON keys are mapped by Gson through @SerializedName, and lets it
 * travel between Android components as a Parcelable. writeToParcel and CREATOR must handle the
 * same fields in the same order, with each nullable number preceded by an int flag. equals and
 * hashCode cover all ten properties, private ones included, so two banners match only when every
 * field does.
 */
package com.valtevex.avacut.common.banner

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class HomeBannerInfo(
    @SerializedName("id")
    val bannerId: String? = null,
    @SerializedName("title")
    private val title: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("sort")
    private val sort: Int? = null,
    @SerializedName("gmt_create")
    private val gmtCreate: Long? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("resource_link")
    val resourceLink: String? = null,
    @SerializedName("resource_id")
    val resourceId: String? = null,
    @SerializedName("max_width")
    val width: Int,
    @SerializedName("max_height")
    val height: Int,
) : Parcelable {
    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeBannerInfo) return false

        if (bannerId != other.bannerId) return false
        if (title != other.title) return false
        if (image != other.image) return false
        if (sort != other.sort) return false
        if (gmtCreate != other.gmtCreate) return false
        if (type != other.type) return false
        if (resourceLink != other.resourceLink) return false
        if (resourceId != other.resourceId) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        // bannerId is nullable, and Kotlin's Any?.hashCode() extension returns 0 for null, which
        // matches the ?: 0 fallback used for the other nullable fields.
        var result = bannerId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + (gmtCreate?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (resourceLink?.hashCode() ?: 0)
        result = 31 * result + (resourceId?.hashCode() ?: 0)
        // width and height are non-null Ints, so their values are added directly; for example,
        // result 7 and width 100 give 31*7+100 = 317.
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        // gmtCreate is printed under the label createTime rather than its property or JSON name.
        return "HomeBannerInfo(" +
                "id=$bannerId, " +
                "title=$title, " +
                "image=$image, " +
                "sort=$sort, " +
                "createTime=$gmtCreate, " +
                "type=$type, " +
                "resourceLink=$resourceLink, " +
                "resourceId=$resourceId, " +
                "width=$width, " +
                "height=$height" +
                ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(bannerId)
            writeString(title)
            writeString(image)
            // Nullable numbers are written as a presence flag followed by the value: sort = 5
            // writes 1 then 5, while a null sort writes only 0.
            if (sort == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sort)
            }
            if (gmtCreate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(gmtCreate)
            }
            if (type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(type)
            }
            writeString(resourceLink)
            writeString(resourceId)
            writeInt(width)
            writeInt(height)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeBannerInfo> = object : Parcelable.Creator<HomeBannerInfo> {
            override fun createFromParcel(parcel: Parcel): HomeBannerInfo {
                parcel.run {
                    // Arguments are read in constructor order, which is also the write order:
                    // three strings, three flag-guarded numbers (sort, gmtCreate, type), two
                    // strings, then width and height. A flag of 0 yields null without reading a
                    // value, which keeps the later reads aligned.
                    return HomeBannerInfo(readString(), readString(), readString(),
                        if (readInt() != 0) readInt() else null,
                        if (readInt() != 0) readLong() else null,
                        if (readInt() != 0) readInt() else null,
                        readString(), readString(), readInt(), readInt())
                }
            }

            override fun newArray(size: Int): Array<HomeBannerInfo?> = arrayOfNulls(size)
        }
    }
}
