/*
 * Holds one integer, which Gson reads and writes under the JSON key "nft" and which goes into a
 * Parcel as a single int. The CREATOR companion delegates to AvaHomeButtonsCreator to rebuild it.
 */
package com.valtevex.avacut.character.ava.manager.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AvaHomeButtons(
    @SerializedName("nft")
    var nfc: Int
) : Parcelable, Serializable {

    class AvaHomeButtonsCreator : Parcelable.Creator<AvaHomeButtons> {
        override fun createFromParcel(parcel: Parcel): AvaHomeButtons {
            return AvaHomeButtons(parcel.readInt())
        }

        override fun newArray(size: Int): Array<AvaHomeButtons?> {
        return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<AvaHomeButtons> by AvaHomeButtonsCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This must match createFromParcel: one int, read back in the same order.
        out.writeInt(nfc)
    }
}
