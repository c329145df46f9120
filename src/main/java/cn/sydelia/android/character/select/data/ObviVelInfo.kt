/*
 * Carries a character's basic details together with its action through Android parcels, with Gson
 * filling the fields from JSON.
 */
package cn.sydelia.android.character.select.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ObviVelInfo(
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("title")
    private val title: String? = null,
    @SerializedName("sex")
    private val sex: Int = 0,
    @SerializedName("avatar_image")
    private val avatarImage: String? = null,
    @SerializedName("image")
    private val image: String? = null,
    @SerializedName("action")
    private val action: ObviVelActionInfo,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(sex)
        parcel.writeString(avatarImage)
        parcel.writeString(image)
        // The action is written inline with no presence marker, so it must be non-null, and it is
        // read back right after image by calling the action creator directly.
        action.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ObviVelInfo> {
        override fun createFromParcel(parcel: Parcel): ObviVelInfo {
            // Reads in exactly the order writeToParcel writes: the five own fields first, then the
            // action's fourteen values.
            return ObviVelInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                ObviVelActionInfo.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ObviVelInfo?> {
            return arrayOfNulls(size)
        }
    }

}
