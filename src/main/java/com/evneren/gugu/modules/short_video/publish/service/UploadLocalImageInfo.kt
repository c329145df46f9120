/*
 * A pair of path strings that can travel in an Intent or Bundle either as Serializable or as
 * Parcelable.
 */
package com.evneren.gugu.modules.short_video.publish.service

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class UploadLocalImageInfo(
    var path: String,
    var filePath: String
) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fields are written as path, then filePath; createFromParcel reads them in the same
     * order, so the two must stay in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.path)
        out.writeString(this.filePath)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UploadLocalImageInfo> =
            object : Parcelable.Creator<UploadLocalImageInfo> {
                override fun createFromParcel(parcel: Parcel): UploadLocalImageInfo = UploadLocalImageInfo(parcel.readString()!!, parcel.readString()!!)
                override fun newArray(size: Int): Array<UploadLocalImageInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
