/*
 * Holds one workshop video template that Gson maps from snake_case JSON keys, and passes it
 * between Android components as a Parcelable.
 */
package com.valtevex.avacut.character.avahome.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WorkshopVideoTemplate(
    @SerializedName("video_id")
    private val videoId: String?,

    @SerializedName("title_image")
    private val titleImage: String?,

    @SerializedName("has_like")
    private val hasLike: Int,

    @SerializedName("like_num")
    private val likeNum: Int,

    @SerializedName("height")
    private val height: Int,

    @SerializedName("width")
    private val width: Int,

    ) : Parcelable {

    /**
     * The write order must match createFromParcel exactly: two strings, then hasLike, likeNum,
     * height and width. Swapping height and width here would silently swap them on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(videoId)
        out.writeString(titleImage)
        out.writeInt(hasLike)
        out.writeInt(likeNum)
        out.writeInt(height)
        out.writeInt(width)
    }

    /**
     * Returns 0 because the contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorkshopVideoTemplate> {
        override fun createFromParcel(parcel: Parcel): WorkshopVideoTemplate {
            return WorkshopVideoTemplate(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WorkshopVideoTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
