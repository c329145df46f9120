/*
 * Holds one emoticon entry, read from JSON through Gson's SerializedName keys and passed between
 * Android components as a Parcelable. Equality rests on the emoticon id alone, so lists and sets
 * treat two entries with the same id as one item whatever their other fields hold.
 */
package com.evneren.lib.app.component.emoji

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class EmotionData(
    @SerializedName("emoticons_id") private var emoticonsId: String? = "",
    @SerializedName("title") private var title: String? = "",
    @SerializedName("show_url") private var showUrl: String? = "",
    @SerializedName("emoticons_url") private var emoticonsUrl: String? = "",
    @SerializedName("height") private var height: Float = 0f,
    @SerializedName("width") private var width: Float = 0f,
    var resId: Int = 0,
    var downloadType: Int = 0,
    var selected: Boolean = false
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (null == other || EmotionData::class.java != other.javaClass) return false
        val that = other as EmotionData
        // Only the id is compared, so two entries whose ids are both null are equal.
        return emoticonsId == that.emoticonsId
    }

    override fun hashCode(): Int {
        // Kept in step with equals: a null id hashes to 0, like every other null-id entry.
        return emoticonsId?.hashCode() ?: 0
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "EmotionData(id=$emoticonsId, " +
                "emotionTitle=$title, " +
                "showUrl=$showUrl, " +
                "emotionUrl=$emoticonsUrl, " +
                "height=$height, " +
                "width=$width, " +
                "resId=$resId, " +
                "downloadType=$downloadType, " +
                "selected=$selected)"
    }

    /**
     * The write order here must match the read order in createFromParcel exactly, so a new field
     * must go at the same position in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(emoticonsId)
        out.writeString(title)
        out.writeString(showUrl)
        out.writeString(emoticonsUrl)
        out.writeFloat(height)
        out.writeFloat(width)
        out.writeInt(resId)
        out.writeInt(downloadType)
        // Stored as 1 or 0 and read back as nonzero meaning true.
        out.writeInt(if (selected) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EmotionData> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<EmotionData> {
        override fun createFromParcel(parcel: Parcel): EmotionData {
            return EmotionData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<EmotionData?> {
            return arrayOfNulls(size)
        }
    }
}
