/*
 * Carries a share target's type, content Uri and title between Android components as a Parcelable.
 * writeToParcel writes the three values in one fixed order, and the parcel constructor reads them
 * back in that same order.
 */
package com.valtevex.avacut.common.share

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ShareData(
    val type: String,
    val uri: Uri,
    val title: String
): Parcelable {
    /**
     * Reads type, uri and title in writeToParcel's order. A missing value fails the non-null
     * assertion and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable<Uri>(ShareData::class.java.classLoader)!!,
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeParcelable(uri, flags)
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareData> {
            override fun createFromParcel(parcel: Parcel): ShareData {
                return ShareData(parcel)
            }

            override fun newArray(size: Int): Array<ShareData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
