/*
 * A palette target whose type is always "attachments" and which carries a set of attachment names.
 * It is parceled as a count followed by each name, and its equality depends only on that set.
 */
package cn.sydelia.android.character.spine.data

import android.os.Parcel
import android.os.Parcelable

class SpineAttachmentsPaletteTarget(val attachments: HashSet<String>) : SpinePaletteTarget(TYPE_VALUE) {
    companion object {
        const val TYPE_VALUE = "attachments"

        @JvmField
        val CREATOR: Parcelable.Creator<SpineAttachmentsPaletteTarget> = AttachmentsCreator()
    }

    class AttachmentsCreator : Parcelable.Creator<SpineAttachmentsPaletteTarget> {
        /**
         * Reads the count, then exactly that many strings, matching writeToParcel. The type is not
         * read because the constructor always passes TYPE_VALUE.
         */
        override fun createFromParcel(parcel: Parcel): SpineAttachmentsPaletteTarget {
            val size = parcel.readInt()
            val set = HashSet<String>(size)
            for (i in 0 until size) {
                set.add(parcel.readString()!!)
            }
            return SpineAttachmentsPaletteTarget(set)
        }

        override fun newArray(size: Int): Array<SpineAttachmentsPaletteTarget?> = arrayOfNulls(size)

    }

    /**
     * Only attachments is compared, since every instance shares the same type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpineAttachmentsPaletteTarget

        if (attachments != other.attachments) return false

        return true
    }

    override fun hashCode(): Int {
        return attachments.hashCode()
    }

    /**
     * The base writeToParcel is not called, so the type string is not written. The set's iteration
     * order does not matter to the reader.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(attachments.size)
        attachments.forEach {
            out.writeString(it)
        }
    }
}
