/*
 * Holds one caption style from the server together with client-side download state. The same
 * object can travel as Gson JSON, kotlinx serialization, Java serialization or a Parcel. The three
 * download fields use "__" keys, so they are stored in the same JSON as the server fields.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.evneren.gugu.modules.short_video.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@kotlinx.serialization.Serializable
data class CaptionStyle(
    @SerializedName("id") val id: String = "",
    @SerializedName("uuid") val uuid: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("cover") val coverImageUrl: String = "",
    @SerializedName("subtitle_file") val fileUrl: String = "",
    @SerializedName("status") val status: String = "",

    @SerializedName("__hasDownload") var hasDownload: Boolean = false,
    @SerializedName("__downloadProgress") var downloadProgress: Double = 0.0,
    @SerializedName("__assetPackageId") var assetPackageId: String = ""
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CaptionStyle> = object : Parcelable.Creator<CaptionStyle> {
            override fun createFromParcel(parcel: Parcel): CaptionStyle {
                // Reads the fields in exactly the order writeToParcel writes them, so any
                // reordering on one side must be mirrored on the other.
                return CaptionStyle(
                    id = parcel.readString()!!,
                    uuid = parcel.readString()!!,
                    name = parcel.readString()!!,
                    coverImageUrl = parcel.readString()!!,
                    fileUrl = parcel.readString()!!,
                    status = parcel.readString()!!,
                    hasDownload = parcel.readInt() != 0,
                    downloadProgress = parcel.readDouble(),
                    assetPackageId = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CaptionStyle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * For example, hasDownload true with progress 1.0 means success, true with 0.4 means
     * downloading, and false means not downloaded whatever the progress. Progress is compared
     * exactly with 1.0, so 0.9999 still counts as downloading.
     */
    fun isDownloadSuccess() = hasDownload && downloadProgress == 1.0
    fun isDownloading() = hasDownload && downloadProgress < 1.0
    fun isNotDownload() = !hasDownload

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(uuid)
        out.writeString(name)
        out.writeString(coverImageUrl)
        out.writeString(fileUrl)
        out.writeString(status)
        // The Boolean is written as 1 or 0, and createFromParcel treats any non-zero value as
        // true.
        out.writeInt(if (hasDownload) 1 else 0)
        out.writeDouble(downloadProgress)
        out.writeString(assetPackageId)
    }
}
