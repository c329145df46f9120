/*
 * Holds one medal's fields as Gson reads them from JSON keys, and carries the medal between
 * Android components either as a Parcel or through Java serialization. writeToParcel and
 * createFromParcel must keep the same field order: six strings, then the wear flag and value.
 */
package com.valtevex.avacut.medal

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable and has a default, so a medal can be built with no arguments; strings
 * start empty and isWear starts at 0.
 */
data class MedalInfo(

    @SerializedName("medal_id")
    var id: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("pic")
    var picBright: String? = "",
    @SerializedName("possess_pic")
    var picDark: String? = "",
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("long_pic")
    var longPic: String? = "",
    @SerializedName("is_wear")
    var isWear: Int? = 0
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(title)
            writeString(picBright)
            writeString(picDark)
            writeString(icon)
            writeString(longPic)
            // A presence flag precedes the value so that null can be restored
            val wear = isWear
            if (wear == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(wear)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MedalInfo> {
        override fun createFromParcel(parcel: Parcel): MedalInfo {
            // Reads back in the exact order writeToParcel wrote; a flag of 0 restores isWear as
            // null, while a flag of 1 followed by 3 restores isWear as 3.
            return MedalInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MedalInfo?> {
            return arrayOfNulls(size)
        }
    }
}
