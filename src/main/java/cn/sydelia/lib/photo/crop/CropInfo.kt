/*
 * Holds a crop region, a rotation angle and a target size, and makes them Parcelable so they can
 * go into an Intent. The SerializedName keys set the JSON field names Gson uses. writeToParcel and
 * CropInfoCreator must use the same field order. equals and hashCode use all four fields and agree
 * with each other.
 */
package cn.sydelia.lib.photo.crop

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CropInfo(
        @SerializedName(value = "target_rect") private var cropRect: Rect, //区域
        @SerializedName(value = "angle") private var angle: Float, //角度
        @SerializedName(value = "target_with") private var targetWidth: Int,
        @SerializedName(value = "target_height") private var targetHeight: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CropInfo) {
            return false
        }
        other as CropInfo?
        if (cropRect != other.cropRect) {
            return false
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so equal
        // objects always have equal angle bits.
        if (java.lang.Float.compare(angle, other.angle) != 0) {
            return false
        }
        if (targetWidth != other.targetWidth) {
            return false
        }
        return targetHeight == other.targetHeight
    }

    override fun hashCode(): Int {
        var result = cropRect.hashCode()
        // floatToIntBits matches the Float.compare test in equals, so equal instances get equal
        // hash codes.
        result = 31 * result + java.lang.Float.floatToIntBits(angle)
        result = 31 * result + targetWidth
        result = 31 * result + targetHeight
        return result
    }

    override fun toString(): String {
        return "CropInfo(cropRect=$cropRect, angle=$angle, targetWith=$targetWidth, targetHeight=$targetHeight)"
    }

    /**
     * The order here (rect, angle, width, height) must be the same order createFromParcel reads
     * in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(cropRect, flags)
        dest.writeFloat(angle)
        dest.writeInt(targetWidth)
        dest.writeInt(targetHeight)
    }

    class CropInfoCreator : Parcelable.Creator<CropInfo> {
        override fun createFromParcel(parcel: Parcel): CropInfo {
            // Throws if the parcel held a null Rect.
            return CropInfo(parcel.readParcelable<Rect>(CropInfo::class.java.classLoader)!!,
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<CropInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static Java field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CropInfo> = CropInfoCreator()
    }
}
