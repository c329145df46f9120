/*
 * Holds author fields that Gson maps from the JSON keys named in the annotations, and copies them
 * through a Parcel as three nullable strings.
 */
package com.valtevex.avacut.video.reader.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuthorInfo(
    @SerializedName("user_id") val id: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("avatar") val avatar: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written in id, nickname, avatar order with no presence marker, and createFromParcel reads
     * them back in that order; VideoInfo embeds this output inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(nickname)
        out.writeString(avatar)
    }

    companion object {
        @JvmField
        val CREATOR = AuthorInfoCreator()

        class AuthorInfoCreator : Parcelable.Creator<AuthorInfo> {
            override fun createFromParcel(parcel: Parcel): AuthorInfo {
                return AuthorInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<out AuthorInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
