/*
 * Pairs a video id with its optional VideoInfo plus a selected flag, and parcels the two
 * constructor fields.
 */
package com.valtevex.avacut.video.reader.data

import android.os.Parcel
import android.os.Parcelable

data class VideoReaderItem(val videoId: String, var videoInfo: VideoInfo?) : Parcelable {
    /**
     * Because it is declared in the body, selected is not parceled and is not part of equals,
     * hashCode or copy, so an unparceled item starts as false.
     */
    var selected: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(videoId)
        // A leading int flags whether the nullable video info follows
        val videoInfo = videoInfo
        if (videoInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            videoInfo.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = VideoReaderItemCreator()

        class VideoReaderItemCreator : Parcelable.Creator<VideoReaderItem> {
            override fun createFromParcel(parcel: Parcel): VideoReaderItem {
                return VideoReaderItem(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else VideoInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<out VideoReaderItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
