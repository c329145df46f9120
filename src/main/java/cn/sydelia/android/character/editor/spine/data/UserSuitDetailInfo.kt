/*
 * Describes a user's shared suit as returned by the server, mapped by Gson from snake_case keys,
 * and passes it between Android components as a Parcelable. Each nullable Int is written as a
 * presence flag followed by the value, so CREATOR must read the fields in the same order and with
 * the same flags as writeToParcel.
 */
package cn.sydelia.android.character.editor.spine.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserSuitDetailInfo(
    @SerializedName("directions")
    var direction: String?,
    @SerializedName("package_num")
    var packageNum: Int?,
    @SerializedName("share_code")
    var shareCode: String?,
    @SerializedName("suit_id")
    var suitId: String?,
    @SerializedName("suit_image")
    var suitImage: String?,
    @SerializedName("suit_name")
    var suitName: String?,
    @SerializedName("suit_source")
    var suitSource: Int?,
    @SerializedName("user_id")
    var userId: String?,
    @SerializedName("username")
    var userName: String?,
    @SerializedName("user_avatar")
    var userAvatar: String?,
    @SerializedName("possess_status")
    var ownStatus: Int?,
    var forImport: Boolean = true
) : Parcelable {

    /**
     * True only when ownStatus is 1; null and every other value count as not owned.
     */
    val isOwned: Boolean get() = ownStatus == 1

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserSuitDetailInfo> {
            override fun createFromParcel(parcel: Parcel) = UserSuitDetailInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<UserSuitDetailInfo>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(direction)
            // packageNum 3 is written as 1 then 3, and null as a single 0; the !! is needed
            // because a var property can't be smart-cast after the null check.
            if (packageNum == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(packageNum!!)
            }
            writeString(shareCode)
            writeString(suitId)
            writeString(suitImage)
            writeString(suitName)
            if (suitSource == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(suitSource!!)
            }
            writeString(userId)
            writeString(userName)
            writeString(userAvatar)
            if (ownStatus == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(ownStatus!!)
            }
            writeInt(if (forImport) 1 else 0)
        }
    }

}
