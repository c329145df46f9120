/*
 * Holds export quality as strings plus a preset type. updateQualityInfo rewrites pixRate, bitRate
 * and fps from qualityType. heightPix and withPix turn pixRate into pixel dimensions, and parseFps
 * turns fps into a number. Fields are parceled in declaration order.
 */
package com.evneren.gugu.modules.short_video.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 画质参数
 */
data class VideoQualityInfo(
    var pixRate: String = "720p",
    var bitRate: String = "7",
    var fps: String = "25",
    var qualityType : Int = MIDDLEPIX
) : Parcelable {

    /**
     * Any pixRate that is not listed, including "720p", gives 1280, and withPix then gives 720.
     */
    val heightPix: Int
        get() = when (pixRate) {
            "1080p" -> 1920
            "480p" -> 860
            "360p" -> 640
            else -> 1280
        }

    val withPix: Int
        get() = when (pixRate) {
            "1080p" -> 1080
            "480p" -> 480
            "360p" -> 360
            else -> 720
        }

    /**
     * Removes "fps" from the text, so "30fps" gives 30. Text that still is not a number gives 25.
     */
    fun parseFps(): Int {
        return fps.replace("fps", "").toIntOrNull() ?: 25
    }

    fun updateQualityInfo(){
        // CUSTOMIZEPIX or any other value leaves the current fields unchanged.
        when(qualityType){
            LOWPIX -> {
                pixRate = "480p"
                bitRate = "3"
                fps = "25"
            }
            MIDDLEPIX -> {
                pixRate = "720p"
                bitRate = "7"
                fps = "25"
            }
            HIGHTPIX -> {
                pixRate = "1080p"
                bitRate = "10"
                fps = "25"
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoQualityInfo> = object : Parcelable.Creator<VideoQualityInfo> {
            override fun createFromParcel(parcel: Parcel): VideoQualityInfo {
                return VideoQualityInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<VideoQualityInfo>(size)
        }

        const val LOWPIX = 0
        const val MIDDLEPIX = 1
        const val HIGHTPIX = 2
        const val CUSTOMIZEPIX = 3
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pixRate)
        out.writeString(bitRate)
        out.writeString(fps)
        out.writeInt(qualityType)
    }
}
