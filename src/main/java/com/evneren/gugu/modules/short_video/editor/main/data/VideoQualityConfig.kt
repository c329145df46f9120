/*
 * Holds output width, height and frame rate, defaulting to 720 by 1280 at 25, and makes them
 * Parcelable.
 */
package com.evneren.gugu.modules.short_video.editor.main.data

import android.os.Parcel
import android.os.Parcelable

data class VideoQualityConfig(
    var with: Int = 720,
    var height: Int = 1280,
    var fps: Int = 25
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(with)
        out.writeInt(height)
        out.writeInt(fps)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoQualityConfig> {
            // Reads in the order writeToParcel writes (width, height, fps), so changing one order
            // without the other swaps the values.
            override fun createFromParcel(parcel: Parcel) =
                VideoQualityConfig(parcel.readInt(), parcel.readInt(), parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<VideoQualityConfig?>(size)
        }
    }
}
