/*
 * Holds a local song's id and name. Gson maps the JSON keys id and name onto id and songName, and
 * the Parcel form writes id and then songName for positional reading.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LocalMusic(
    @SerializedName("id")
    var id:Int = -1,
    @SerializedName("name") var songName:String = ""
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(songName)
    }
    companion object CREATOR:Parcelable.Creator<LocalMusic>{
        override fun createFromParcel(parcel: Parcel): LocalMusic {
            // readString()!! throws if null was written, which cannot happen here because songName
            // is non-null.
            return LocalMusic(parcel.readInt(),parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LocalMusic?> {
            return arrayOfNulls(size)
        }

    }
}
