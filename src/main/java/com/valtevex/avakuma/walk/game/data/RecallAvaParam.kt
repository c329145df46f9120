/*
 * Bundles walk and scene identifiers, an optional remaining time and a boolean flag into a
 * Parcelable. The nullable remainTime is written as a presence int followed by the long, and the
 * constructor reads the fields back in the same order.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable

data class RecallAvaParam(
        var walkId: String?,
        var remainTime: Long?,
        var avaName: String,
        var walkMap: String?,
        var avaId: String,
        var smallSceneId: String,
        var noBodyPower: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let {
                if (it == 0)
                    null
                else
                    parcel.readLong()
            },
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walkId)
        remainTime.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(it)
            }
        }
        parcel.writeString(avaName)
        parcel.writeString(walkMap)
        parcel.writeString(avaId)
        parcel.writeString(smallSceneId)
        // The boolean is stored as 1 or 0, and the constructor treats any nonzero int as true.
        parcel.writeInt(if (noBodyPower) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecallAvaParam> {
        override fun createFromParcel(parcel: Parcel): RecallAvaParam {
            return RecallAvaParam(parcel)
        }

        override fun newArray(size: Int): Array<RecallAvaParam?> {
            return arrayOfNulls(size)
        }
    }
}
