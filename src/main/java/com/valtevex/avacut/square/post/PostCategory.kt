/*
 * Describes a post category with a display title and two ids, filled by Gson and passed as a
 * Parcelable. Two instances are equal when categoryId and zoneId match, so title and the selected
 * flag never affect equality or hashing.
 */
package com.valtevex.avacut.square.post

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PostCategory(
    @SerializedName("title") var title: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("zone_id") var zoneId: String?
) : Parcelable {

    /**
     * UI selection state that is not parcelled, so a copy made by CREATOR starts false.
     */
    @SerializedName("__selected")
    var selected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, not just an instance check.
        if (other?.javaClass != PostCategory::class.java) return false

        other as PostCategory

        if (categoryId != other.categoryId) return false
        if (zoneId != other.zoneId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = categoryId?.hashCode() ?: 0
        result = 31 * result + (zoneId?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PostCategory(name=$title, id=$categoryId, zoneId=$zoneId)"
    }

    /**
     * Writes the three strings in constructor order, which CREATOR reads back positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(categoryId)
        dest.writeString(zoneId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostCategory> = object : Parcelable.Creator<PostCategory> {
            override fun createFromParcel(source: Parcel): PostCategory {
                return PostCategory(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<PostCategory?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds a new instance on each call, with an empty title and fixed id values.
         */
        fun createDefault(): PostCategory {
            return PostCategory("", "9", "1")
        }
    }
}
