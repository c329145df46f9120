/*
 * Describes one home banner that Gson parses and that is passed around as a Parcelable. Strings
 * are written directly. Each nullable number is written as a 0/1 presence flag, followed by the
 * value only when it is present. createFromParcel reads the same flag-then-value sequence in the
 * same field order. title, sort and createTime are private, so outside this class they are only
 * carried through the parcel and the data-class methods.
 */
package cn.sydelia.video.home

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomeBannerInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    private val title: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("sort")
    private val sort: Int? = null,
    @SerializedName("gmt_create")
    private val createTime: Long? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("resource_link")
    val resourceLink: String? = null,
    @SerializedName("resource_id")
    val resourceId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(image)
        // Copying into a local lets the smart cast to a non-null Int hold; sort = 3 writes 1 then
        // 3, while null writes only 0, so the reader must check the flag before reading a value.
        val sortValue = sort
        if (sortValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sortValue)
        }
        val createTimeValue = createTime
        if (createTimeValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(createTimeValue)
        }
        val typeValue = type
        if (typeValue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(typeValue)
        }
        out.writeString(resourceLink)
        out.writeString(resourceId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeBannerInfo> = object : Parcelable.Creator<HomeBannerInfo> {

            override fun createFromParcel(parcel: Parcel): HomeBannerInfo {
                // Arguments are evaluated left to right, so each nullable field reads its flag
                // first and then reads its value only when the flag is nonzero, matching
                // writeToParcel.
                return HomeBannerInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HomeBannerInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
