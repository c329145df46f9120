/*
 * Holds one caption's text, style flags, sizes, placement and colors, and carries them across
 * Android Parcel boundaries. writeToParcel writes every constructor property in declaration order
 * and then the two body colors. CREATOR.createFromParcel reads them back in that same order, so
 * adding, removing or reordering a field means changing both methods together. deepCopy is needed
 * because copy() leaves out the body properties.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import android.os.Parcel
import android.os.Parcelable

data class CaptionStyleData(

    var voiceUuid: String = "",
    var text: String = "",
    var isItalic: Boolean = false,
    var isBold: Boolean = false,
    var isShadow: Boolean = false,
    var spacing: Float = 0f,
    //控件放大倍数
    var scale: Float = 1.0f,
    var transX: Float = 0.0f,
    var transY: Float = 0.0f,
    //拖动的占比
    var transformX: Float = 0.0f,
    var transformY: Float = 0.0f,
    var viewWidth: Int = 0,
    var rotationZ: Float = 0.0f,
    var styleId: String = "",
    var fontSize: Float = 10f,
    var hasBorder: Boolean = false,
    var borderWidth: Float = 0f,
    var uuid: String = "",
    var subtitleId: String = "",
    var subtitlePath: String = ""
) : Parcelable {
    /**
     * Because these are declared in the body, borderColor and textColor are left out of equals,
     * hashCode, toString and copy(), so two instances that differ only in color compare equal.
     */
    var borderColor:Int=0
    var textColor:Int = 0

    /**
     * copy() is enough for the constructor properties because each is a primitive or an immutable
     * String; the body properties are set on the copy.
     */
    fun deepCopy()=copy().also {
        it.borderColor = borderColor
        it.textColor = textColor
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voiceUuid)
        dest.writeString(text)
        // Each of the four Booleans is written as an int, 1 for true and 0 for false, so the
        // reader must use readInt for these slots.
        dest.writeInt(if (isItalic)1 else 0)
        dest.writeInt(if(isBold) 1 else 0)
        dest.writeInt(if(isShadow) 1 else 0)
        dest.writeFloat(spacing)
        dest.writeFloat(scale)
        dest.writeFloat(transX)
        dest.writeFloat(transY)
        dest.writeFloat(transformX)
        dest.writeFloat(transformY)
        dest.writeInt(viewWidth)
        dest.writeFloat(rotationZ)
        dest.writeString(styleId)
        dest.writeFloat(fontSize)
        dest.writeInt(if (hasBorder) 1 else 0)
        dest.writeFloat(borderWidth)
        dest.writeString(uuid)
        dest.writeString(subtitleId)
        dest.writeString(subtitlePath)
        // The colors go last because the reader sets them in its also block, after the constructor
        // has consumed every earlier slot.
        dest.writeInt(borderColor)
        dest.writeInt(textColor)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
       return 0
    }

    companion object CREATOR : Parcelable.Creator<CaptionStyleData> {
        /**
         * Arguments are positional in constructor order, which matches the write order; the two
         * colors follow them. Any non-zero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): CaptionStyleData {
            // Each readString()!! throws NullPointerException if its slot held null; writeToParcel
            // writes only non-null String properties, so this holds while both sides stay in step.
            return CaptionStyleData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readInt()!=0,
                parcel.readInt()!=0,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt()!=0,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            ).also {
                it.borderColor = parcel.readInt()
                it.textColor = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<CaptionStyleData?> {
            return arrayOfNulls(size)
        }
    }
}
