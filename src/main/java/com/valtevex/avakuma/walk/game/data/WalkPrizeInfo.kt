/*
 * Holds one reward entry read from JSON by Gson and passes it between components as a Parcelable,
 * with the integer ownership flag exposed as a Boolean.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for Gson to
 * call, and fields absent from the JSON keep these defaults.
 */
data class WalkPrizeInfo(
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("name")
        val prizeName: String? = "",
        @SerializedName("img_url")
        val icon: String? = "",
        @SerializedName("owned")
        private val owned: Int = 0
) : Parcelable {

    /**
     * Only the value 1 means owned; the default 0 and any other number give false.
     */
    val isOwned: Boolean
        get() = owned == 1

    /**
     * Reads id, prizeName, icon and owned in writeToParcel's order. owned is a non-null Int, so it
     * travels without a null flag.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(prizeName)
        parcel.writeString(icon)
        parcel.writeInt(owned)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalkPrizeInfo> = object : Parcelable.Creator<WalkPrizeInfo> {
            override fun createFromParcel(parcel: Parcel) = WalkPrizeInfo(parcel)

            override fun newArray(size: Int): Array<WalkPrizeInfo?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalkPrizeInfo) return false

        if (id != other.id) return false
        if (prizeName != other.prizeName) return false
        if (icon != other.icon) return false
        if (owned != other.owned) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (prizeName?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        // owned is added directly, since an Int serves as its own hash.
        result = 31 * result + owned
        return result
    }

    override fun toString(): String {
        return "WalkPrizeInfo(id=$id, prizeName=$prizeName, icon=$icon, owned=$owned)"
    }
}
