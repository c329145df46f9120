/*
 * Carries a background image address together with its local-or-network flag and apply-to-all
 * flag, written to a Parcel as one string and two ints.
 */
package com.evneren.gugu.modules.short_video.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 分镜背景资源
 */
data class BgResInfo(
    var imgUrl: String,
    var isLocal: Boolean, // true 为本地资源，false 为网络资源
    var applyToAll: Boolean // 是否应用到全部分镜
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        // Booleans are stored as the ints 1 or 0; createFromParcel reads them back in this same
        // order and treats any non-zero value as true.
        parcel.writeInt(if (isLocal) 1 else 0)
        parcel.writeInt(if (applyToAll) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BgResInfo> {
        override fun createFromParcel(parcel: Parcel): BgResInfo {
            return BgResInfo(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BgResInfo?> {
            return arrayOfNulls(size)
        }
    }
}
