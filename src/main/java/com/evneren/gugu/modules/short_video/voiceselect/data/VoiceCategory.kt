/*
 * Describes one voice category, an id and a title read from JSON by Gson through the
 * SerializedName keys, and carries it between Android components as a Parcelable.
 */
package com.evneren.gugu.modules.short_video.voiceselect.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VoiceCategory(
    @SerializedName("id")
    var id: String?,
    @SerializedName("title")
    var title: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(title)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceCategory> {
        override fun createFromParcel(parcel: Parcel): VoiceCategory {
            // Reads the two strings in the order writeToParcel wrote them, id then title; swapping
            // either side would swap the fields.
            return VoiceCategory(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VoiceCategory?> {
            return arrayOfNulls(size)
        }
    }
}
