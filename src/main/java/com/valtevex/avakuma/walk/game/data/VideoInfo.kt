/*
 * Describes a video with its URLs, key, cover, size, creator details and like state, mapped from
 * JSON by Gson and carried as a Parcelable. Each nullable Int is written as a presence flag (0
 * absent, 1 present) followed by the value, and the parcel constructor reads the same flags in the
 * same field order. isLike is the only mutable property, and WalkEventInfo sets it to 1 when
 * marking an event liked.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoInfo(
        @SerializedName("video_id") val videoId: String? = "",
        @SerializedName("url") val videoUrl: String? = "",
        @SerializedName("hls_key") val videoKey: String? = "",
        @SerializedName("cover") val videoCover: String? = "",
        @SerializedName("fop_flag") val flag: Int? = 0,
        @SerializedName("height") val height: Int? = 0,
        @SerializedName("width") val width: Int? = 0,
        @SerializedName("avatar") val creatorAvatar: String? = "",
        @SerializedName("user_id") val creatorUserId: String? = "",
        @SerializedName("nickname") val creatorName: String? = "",
        @SerializedName("like_num") val likeCount: Int? = 0,
        @SerializedName("is_like") var isLike: Int? = 0
) : Parcelable {

    /**
     * Arguments follow declaration order: four strings, three flagged ints for flag, height and
     * width, three creator strings, then flagged likeCount and isLike.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let {
                if (it == 0)
                    null
                else
                    parcel.readInt()
            },
            parcel.readInt().let {
                // A zero flag yields null rather than the default 0, so a missing height stays
                // distinct from a real 0; e.g. flag 1 then 0 restores height 0.
                if (it == 0)
                    null
                else
                    parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0)
                    null
                else
                    parcel.readInt()
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let {
                if (it == 0)
                    null
                else
                    parcel.readInt()
            },
            parcel.readInt().let {
                if (it == 0)
                    null
                else
                    parcel.readInt()
            }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(videoUrl)
        parcel.writeString(videoKey)
        parcel.writeString(videoCover)
        // The null check writes 0 alone, otherwise 1 then the int, so a present Int takes two
        // slots and an absent one takes one.
        flag.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        height.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        width.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(creatorAvatar)
        parcel.writeString(creatorUserId)
        parcel.writeString(creatorName)
        likeCount.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        // isLike is written last, so any new field must be appended at the same position in both
        // writeToParcel and the constructor.
        isLike.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoInfo> {
        override fun createFromParcel(parcel: Parcel): VideoInfo {
            return VideoInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
