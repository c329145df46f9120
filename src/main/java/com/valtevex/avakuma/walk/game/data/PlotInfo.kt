/*
 * Holds a plot's id, name, background image and URL, read from JSON keys by Gson and carried
 * across Android parcels. writeToParcel and the parcel constructor keep the same four-string
 * order, and WalkEventInfo nests this record by calling these same methods.
 */
package com.valtevex.avakuma.walk.game.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PlotInfo(
        @SerializedName("plot_id") val plotId: String? = "",
        @SerializedName("plot_name") val plotName: String? = "",
        @SerializedName("plot_background") val img: String? = "",
        @SerializedName("plot_url") val plotUrl: String? = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The order here is plotId, plotName, img, plotUrl; changing it without changing the
     * constructor swaps fields on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plotId)
        parcel.writeString(plotName)
        parcel.writeString(img)
        parcel.writeString(plotUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlotInfo> {
        override fun createFromParcel(parcel: Parcel): PlotInfo {
            return PlotInfo(parcel)
        }

        override fun newArray(size: Int): Array<PlotInfo?> {
            return arrayOfNulls(size)
        }
    }
}
