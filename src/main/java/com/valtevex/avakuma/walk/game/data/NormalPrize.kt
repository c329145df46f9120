/*
 * Carries a prize's name, id and image URL. Gson fills it from JSON through the serialized keys,
 * and it moves between Android components as a Parcelable. The parcel constructor reads the three
 * strings in the same order writeToParcel writes them, and CREATOR rebuilds each instance through
 * that constructor.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NormalPrize(@SerializedName("name") val name: String?,
                       @SerializedName("id") val id: String?,
                       @SerializedName("img_url") val icon: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NormalPrize> {
        override fun createFromParcel(parcel: Parcel): NormalPrize {
            return NormalPrize(parcel)
        }

        override fun newArray(size: Int): Array<NormalPrize?> {
            return arrayOfNulls(size)
        }
    }
}
