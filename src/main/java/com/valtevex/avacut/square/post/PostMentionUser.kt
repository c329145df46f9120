/*
 * Represents one user mentioned in a post, decoded from the JSON keys uid, name and s and passed
 * as a Parcelable. PostInfo builds lists of these from its mentions string. Equality and hashing
 * use all three values.
 */
package com.valtevex.avacut.square.post

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PostMentionUser(
    @SerializedName("uid") val userId: String?,
    @SerializedName("name") private val name: String?,
    @SerializedName("s") val start: Int
) : Parcelable {

    /**
     * Adds the name length, one more, and start. For example, name "Ann" at start 5 gives 3 + 1 +
     * 5 = 9; a null name counts as length 0.
     */
    val mentionLength: Int
        get() = ((name?:"").length + 1 + start)

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostMentionUser) return false

        if (userId != other.userId) return false
        if (name != other.name) return false
        if (start != other.start) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + start
        return result
    }

    override fun toString(): String {
        return "PostMentionUser(userId=$userId, name=$name, start=$start)"
    }

    /**
     * Field order here must match the positional reads in CREATOR, where name comes back as a
     * nullable string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(name)
        dest.writeInt(start)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostMentionUser> = object : Parcelable.Creator<PostMentionUser> {
            override fun createFromParcel(source: Parcel): PostMentionUser {
                return PostMentionUser(
                    source.readString(),
                    source.readString(),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<PostMentionUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
