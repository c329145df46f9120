/*
 * Wraps one ShortVideoItemVal under the JSON key video_obj. It becomes parcelable by handing
 * parceling to that value's own format.
 */
package com.evneren.gugu.data.model.short_video

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ShortVideoItemObj(@SerializedName("video_obj") var video: ShortVideoItemVal) :
    android.os.Parcelable, java.io.Serializable {

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        // Nothing else is written, so the parcel holds exactly what ShortVideoItemVal writes.
        video.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<ShortVideoItemObj> =
            object : android.os.Parcelable.Creator<ShortVideoItemObj> {
                override fun createFromParcel(parcel: android.os.Parcel): ShortVideoItemObj {
                    // Reading goes through ShortVideoItemVal.CREATOR to mirror the delegation in
                    // writeToParcel.
                    return ShortVideoItemObj(ShortVideoItemVal.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<ShortVideoItemObj?> {
                    return Array(size) { null }
                }
            }
    }
}
