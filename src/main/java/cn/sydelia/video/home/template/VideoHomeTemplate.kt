/*
 * Holds one video item as Gson maps it from JSON keys, and passes it between Android components as
 * a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together. The nested author is written behind an int presence flag
 * so that a null author survives the round trip. hasShowed is @Transient, so Gson skips it, yet it
 * is still carried through the parcel.
 */
package cn.sydelia.video.home.template

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoHomeTemplate(
    @SerializedName("video_id")
    var videoId: String?,
    @SerializedName("title_image")
    var titleImage: String?,
    @SerializedName("has_like")
    var hasLike: Int,
    @SerializedName("like_num")
    var likeNum: Int,
    @SerializedName("height")
    var height: Int,
    @SerializedName("width")
    var width: Int,
    @SerializedName("author_info")
    val authorInfo: AuthorInfo?,

    @Transient
    var hasShowed: Boolean
) : Parcelable {

    /**
     * Reads in write order: two strings, four ints, the author flag with its optional body, then
     * hasShowed as an int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().let { if (it == 0) null else AuthorInfo.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoId)
        dest.writeString(titleImage)
        dest.writeInt(hasLike)
        dest.writeInt(likeNum)
        dest.writeInt(height)
        dest.writeInt(width)
        // Writing only the flag for null keeps the reader from consuming author strings that were
        // never written.
        if (authorInfo === null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            authorInfo.writeToParcel(dest, flags)
        }
        // Booleans travel as 1 or 0, and the constructor treats any nonzero value as true.
        dest.writeInt(if (hasShowed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class AuthorInfo(
        @SerializedName("user_id")
        var userId: String?,
        @SerializedName("nickname")
        var nickname: String?,
        @SerializedName("avatar")
        var avatar: String?
    ) : Parcelable {

        /**
         * The three strings are read in the same order writeToParcel writes them; any of them may
         * come back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(userId)
            dest.writeString(nickname)
            dest.writeString(avatar)
        }

        override fun describeContents(): Int {
            return 0
        }
        companion object CREATOR : Parcelable.Creator<AuthorInfo> {
            override fun createFromParcel(parcel: Parcel): AuthorInfo {
                return AuthorInfo(parcel)
            }

            override fun newArray(size: Int): Array<AuthorInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android finds a Parcelable's creator through the static field named CREATOR, which is why
     * the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<VideoHomeTemplate> {
        override fun createFromParcel(parcel: Parcel): VideoHomeTemplate {
            return VideoHomeTemplate(parcel)
        }

        override fun newArray(size: Int): Array<VideoHomeTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
