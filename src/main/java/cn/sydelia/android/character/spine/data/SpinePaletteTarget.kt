/*
 * The base palette target, identified only by a type string, which is parceled as that single
 * string.
 */
package cn.sydelia.android.character.spine.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * equals is not overridden here, so plain instances compare by identity.
 */
open class SpinePaletteTarget(val type: String) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpinePaletteTarget> = PaletteTargetCreator()
    }

    class PaletteTargetCreator : Parcelable.Creator<SpinePaletteTarget> {
        /**
         * Rebuilds only the base class. Subclasses that carry extra data supply their own CREATOR.
         */
        override fun createFromParcel(parcel: Parcel): SpinePaletteTarget {
            return SpinePaletteTarget(
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SpinePaletteTarget?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
    }
}
