/*
 * Holds an audio file, its duration and a display name, and carries them through a Parcel by
 * writing file, duration and name in that fixed order.
 */
package com.evneren.gugu.modules.short_video.editor.audio.record

import android.os.Parcel
import android.os.Parcelable

import java.io.File

data class AudioFileInfo(
    var file: File,
    var duration: Long,
    var name: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(file)
        out.writeLong(duration)
        out.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioFileInfo> {
            override fun createFromParcel(parcel: Parcel): AudioFileInfo {
                // Reads fields back in the order writeToParcel wrote them; name is written as a
                // non-null String, so the !! holds for parcels built here.
                return AudioFileInfo(parcel.readSerializable() as File, parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AudioFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
