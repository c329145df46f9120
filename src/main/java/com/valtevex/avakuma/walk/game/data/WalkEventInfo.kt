/*
 * Represents one walk event parsed by Gson, with an event type, before and after texts, and an
 * optional nested VideoInfo and PlotInfo. Parceling writes nullable members behind a presence int
 * and delegates nested objects to their own writeToParcel and CREATOR. Computed properties expose
 * the video's creator and like data and classify the event by type.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WalkEventInfo(
        @SerializedName("event_id") val walkId: String? = "",
        // 1: 普通视频事件
        @SerializedName("event_type") val type: Int? = 1,
        @SerializedName("text1") val beforeText: String? = "",
        @SerializedName("text2") val afterText: String? = "",
        @SerializedName("video_info") val videoInfo: VideoInfo? = null,
        @SerializedName("plot_info") val plotInfo: PlotInfo? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let {
                if (it == 0)
                    null
                else
                    parcel.readInt()
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let {
                // A nonzero flag hands the parcel to VideoInfo's creator, which consumes exactly
                // the slots VideoInfo.writeToParcel produced before plotInfo's flag is read.
                if (it == 0)
                    null
                else
                    VideoInfo.CREATOR.createFromParcel(parcel)
            },
            parcel.readInt().let {
                if (it == 0)
                    null
                else
                    PlotInfo.CREATOR.createFromParcel(parcel)
            }) {
    }

    val creatorAvatar: String?
        get() = videoInfo?.creatorAvatar

    val creatorName: String?
        get() = videoInfo?.creatorName

    val isLiked: Boolean
        get() = videoInfo?.isLike == 1

    val likeCount: Int?
        get() = videoInfo?.likeCount

    /**
     * Changes the referenced VideoInfo in place and does nothing when videoInfo is null; after it
     * runs, isLiked reads true.
     */
    fun markLiked() {
        videoInfo?.isLike = 1
    }

    /**
     * True only when isPlotOnly holds and beforeText is null or empty, e.g. type 3 with an empty
     * plotUrl and a null beforeText gives true, while any type 1 event gives false.
     */
    val isBeforeTextEmpty: Boolean
        get() = isPlotOnly && beforeText.isNullOrEmpty()

    /**
     * Because it requires isBeforeTextEmpty, this is true only for a plot-only event whose two
     * texts are both empty.
     */
    val isAfterTextEmpty: Boolean
        get() = isBeforeTextEmpty && afterText.isNullOrEmpty()

    /**
     * 剧情类型事件且没有 plot_url
     */
    val isPlotOnly: Boolean
        get() = plotInfo?.plotUrl.isNullOrEmpty() && type == 3

    val coverImage: String?
        get() = if (isPlotType) plotInfo?.img else videoInfo?.videoCover

    // 3: 剧情事件
    val isPlotType: Boolean
        get() = type == 3

    val isNotVideoType: Boolean
        get() = type != 1

    companion object CREATOR : Parcelable.Creator<WalkEventInfo> {
        override fun createFromParcel(parcel: Parcel): WalkEventInfo {
            return WalkEventInfo(parcel)
        }

        override fun newArray(size: Int): Array<WalkEventInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * A shared instance built from the defaults: type 1, empty strings, and null videoInfo and
         * plotInfo.
         */
        val EMPTY = WalkEventInfo()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walkId)
        type.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(beforeText)
        parcel.writeString(afterText)
        videoInfo.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        plotInfo.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
