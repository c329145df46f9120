/*
 * Describes one transition effect: id, name, cover icon and url from JSON, plus a duration, and it
 * is Parcelable. The duration property has no SerializedName, so Gson matches it by its own name,
 * and it defaults to 0f. isLoading lives outside the constructor, so it is not part of equals,
 * hashCode, copy or the parcel.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TransitionInfo(
    @SerializedName("transition_id")
    var id: String?,// 转场id
    @SerializedName("name")
    var name: String?,
    @SerializedName("icon")
    var cover: String?, //封面
    @SerializedName("url")
    var path: String?,
    var duration: Float = 0f
) : Parcelable {

    /**
     * Not written to the parcel, so it reads back as false after unparceling.
     */
    var isLoading:Boolean = false



    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(cover)
        out.writeString(path)
        out.writeFloat(duration)
    }

    companion object {
        const val DEFAULT_TRANSITION_DURATION = 0.5f

        @JvmField
        val CREATOR: Parcelable.Creator<TransitionInfo> = object : Parcelable.Creator<TransitionInfo> {
            // Reads fields in write order; the strings may come back null because the constructor
            // accepts nulls.
            override fun createFromParcel(parcel: Parcel): TransitionInfo = TransitionInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readFloat()
            )

            override fun newArray(size: Int): Array<TransitionInfo?> = arrayOfNulls(size)
        }
    }
}
