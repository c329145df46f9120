/*
 * Holds a text style for the video engine: a font size, an optional multi-style reference and an
 * optional list of animations. The @SerializedName keys map the fields to JSON through Gson, and
 * Parcelable lets Android components pass the style to each other. writeToParcel writes an int
 * flag (1 or 0) before each nullable part, and for the anim list it also writes the element count.
 * DPTextStyleCreator reads the same sequence in the same order, so the writer and the creator must
 * change together. FontStyle, MultiStyle and Anim each write their own fields and expose a CREATOR
 * that the outer creator calls.
 */
package cn.sydelia.video.engine.core.data.text

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class DPTextStyle (
        @SerializedName("font_style")
        var fontStyle: FontStyle? = FontStyle(),

    @SerializedName("multi_style")
        var multiStyle: MultiStyle? = null,

        @SerializedName("anim")
        var anim: List<Anim>? = null
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // A present fontStyle writes 1 followed by its float, and a null one writes only 0. For
        // example, a style that has only the default FontStyle writes 1, 60f, 0, 0.
        fontStyle?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }

        multiStyle?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }

        // The list layout is 1, then the size, then each Anim's four fields. An empty list writes
        // 1, 0 and reads back as an empty list, not as null.
        anim?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach{
                it.writeToParcel(dest,flags)
            }
        } ?: run {
            dest.writeInt(0)
        }

    }

    /**
     * The 60f default applies only when a FontStyle is built in Kotlin without an argument.
     */
    data class FontStyle(
            @SerializedName("font_size")
            var fontSize: Float = 60f
    ) : Serializable, Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeFloat(fontSize)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FontStyle> = object : Parcelable.Creator<FontStyle> {
                override fun createFromParcel(`in`: Parcel): FontStyle {
                    // This reads exactly the single float that writeToParcel wrote.
                    return FontStyle(`in`.readFloat())
                }

                override fun newArray(size: Int): Array<FontStyle?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class MultiStyle(
            @SerializedName("id")
            var id: String? = null,
            @SerializedName("url")
            var url: String? = null
    ) : Serializable, Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The id is written before the url, and createFromParcel reads the two strings in that
         * same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MultiStyle> {
                override fun createFromParcel(parcel: Parcel): MultiStyle {
                    return MultiStyle(parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<MultiStyle?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }
    /**
     * The type field holds one of the TYPE_ constants in the companion object and defaults to
     * TYPE_WHOLE_PROCESS. The duration field has no default.
     */
    data class Anim(
            @SerializedName("id")
            var id: String?,
            @SerializedName("type")
            var type: Int = TYPE_WHOLE_PROCESS,
            @SerializedName("duration")
            var duration: Long,
            @SerializedName("url")
            var url: String?
    ) : Serializable, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeInt(type)
            dest.writeLong(duration)
            dest.writeString(url)

        }

        companion object {
            /**
             * These are stored and parceled as plain ints, and nothing in this class checks that a
             * type falls within 0 to 3.
             */
            const val TYPE_START = 0
            const val TYPE_DISPLAY_TIME = 1
            const val TYPE_END = 2
            const val TYPE_WHOLE_PROCESS = 3

            @JvmField
            val CREATOR: Parcelable.Creator<Anim> = object : Parcelable.Creator<Anim> {
                override fun createFromParcel(`in`: Parcel): Anim {
                    // The arguments are read in the order id, type, duration, url, which matches
                    // writeToParcel. Reordering either side would misalign every later value in
                    // the parcel.
                    return Anim(`in`.readString(),`in`.readInt(),`in`.readLong(),`in`.readString())
                }

                override fun newArray(size: Int): Array<Anim?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Bubble uses the same parcel layout as MultiStyle, two strings in the order id then url.
     */
    data class Bubble(
            @SerializedName("id")
            var id: String?,
            @SerializedName("url")
            var url: String?
    ) : Serializable, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(url)

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Bubble> = object : Parcelable.Creator<Bubble> {
                override fun createFromParcel(`in`: Parcel): Bubble {
                    return Bubble(`in`.readString(),`in`.readString())
                }

                override fun newArray(size: Int): Array<Bubble?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }


    /**
     * The outer writeToParcel writes a presence flag before each part, in the order fontStyle,
     * multiStyle, anim. createFromParcel reads those flags in that same order.
     */
    private class DPTextStyleCreator :Parcelable.Creator<DPTextStyle>{
        override fun createFromParcel(`in`: Parcel): DPTextStyle {
            var fontStyle: FontStyle?
            var multiStyle: MultiStyle?
            var anim: List<Anim>?

            if(`in`.readInt()==0){
                fontStyle = null
            }else{
                fontStyle = FontStyle.CREATOR.createFromParcel(`in`)
            }

            if(`in`.readInt()==0){
                multiStyle = null
            }else{
                multiStyle = MultiStyle.CREATOR.createFromParcel(`in`)
            }

            // When the flag is 1, the next int is the element count, and the ArrayList is presized
            // to that count. A count of 0 gives an empty list.
            if(`in`.readInt()==0){
                anim = null
            }else{
                val animSize = `in`.readInt()
                anim = ArrayList(animSize)
                for (i in 0 until animSize) {
                    anim.add(Anim.CREATOR.createFromParcel(`in`))
                }
            }

            // Every value is passed explicitly, so a fontStyle that was null when written stays
            // null. It does not fall back to the default FontStyle().
            return DPTextStyle(fontStyle = fontStyle,multiStyle = multiStyle,anim = anim)
        }

        override fun newArray(size: Int): Array<DPTextStyle?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DPTextStyle> = DPTextStyleCreator()
    }
}
