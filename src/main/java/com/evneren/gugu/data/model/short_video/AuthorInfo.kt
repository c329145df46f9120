/*
 * Holds an author's id, avatar, nickname and head frame as nullable strings under snake_case Gson
 * keys. It supports kotlinx, Java and Parcelable serialization.
 */
package com.evneren.gugu.data.model.short_video

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AuthorInfo(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("avatar")
    var avatar: String? = null,
    @SerializedName("nickname")
    var nickname: String? = null,
    @SerializedName("head_frame")
    var headFrame: String? = null
) : java.io.Serializable, Parcelable {

    /**
     * Parcel stores values by position, so the four fields go in constructor order.
     * createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(avatar)
        out.writeString(nickname)
        out.writeString(headFrame)
    }

    /**
     * Zero means no special objects such as file descriptors are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthorInfo> = object : Parcelable.Creator<AuthorInfo> {
            // The four reads follow writeToParcel's order into positional constructor arguments. A
            // null written by writeString reads back as null.
            override fun createFromParcel(parcel: Parcel): AuthorInfo {
                return AuthorInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AuthorInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
