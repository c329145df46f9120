/*
 * A named color assignment that ties a SpinePaletteTarget to a PaletteValue with an order. It is
 * parceled as name and order, then target and color as nested parcelables. Its equality covers all
 * four fields.
 */
package cn.sydelia.android.character.spine.data

import android.os.Parcel
import android.os.Parcelable
import cn.sydelia.android.creation.core.palette.PaletteValue
import java.io.Serializable

/**
 * order defaults to -1. order and color are mutable, and changing either changes equals and
 * hashCode.
 */
class SpinePalette(
        val name: String,
        var order: Int = -1,
        val target: SpinePaletteTarget,
        var color: PaletteValue
) : SpineCharacterData, Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpinePalette> = PaletteCreator()
    }

    class PaletteCreator : Parcelable.Creator<SpinePalette> {
        /**
         * readParcelable uses the class name stored by writeParcelable to pick the concrete
         * CREATOR. So a SpineAttachmentsPaletteTarget comes back as that subclass. A null target
         * or color throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): SpinePalette {
            return SpinePalette(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readParcelable(SpinePalette::class.java.classLoader)!!,
                    parcel.readParcelable(SpinePalette::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<SpinePalette?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpinePalette

        if (name != other.name) return false
        if (order != other.order) return false
        // The target is compared through its own equals. For a plain SpinePaletteTarget that is
        // reference identity.
        if (target != other.target) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + order
        result = 31 * result + target.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(order)
        out.writeParcelable(target, flags)
        out.writeParcelable(color, flags)
    }

}
