/*
 * Holds one short-video entry that Gson fills from JSON, using alternate keys such as cover,
 * describe and status when the primary keys are absent, and that Android passes between components
 * as a Parcelable or Serializable. writeToParcel and CREATOR must write and read the fields in the
 * same order, with the author info placed behind an int presence flag. clone builds a fresh no-arg
 * instance and copies every field into it, so the copy and the source share one authorInfo object.
 */
package com.evneren.gugu.data.model.short_video

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@kotlinx.serialization.Serializable
data class ShortVideoItemVal(
    @SerializedName("video_id")
    var videoId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("video_url")
    var videoUrl: String? = null,
    @SerializedName(value = "title_image", alternate = ["cover"])
    var titleImage: String? = null,
    @SerializedName("has_like")
    var hasLike: Int,
    @SerializedName("like_num")
    var likeNum: Int,
    @SerializedName(value = "video_desc", alternate = ["describe"])
    var videoDesc: String? = null,
    @SerializedName(value = "video_status", alternate = ["status"])
    var videoStatus: Int,
    @SerializedName("width")
    var width: Float,
    @SerializedName("height")
    var height: Float,
    @SerializedName("author_info")
    var authorInfo: AuthorInfo? = null,
    @SerializedName("first_category_id")
    var firstCategoryId: String? = "",
    @SerializedName("second_category_id")
    var secondCategoryId: String? = "",
    @SerializedName("tag_id")
    var tagIds: String? = "",
    @SerializedName("act_id")
    var actId: String = "",
    @SerializedName("__progress")
    var progress: Int,
    @SerializedName("__status_desc")
    var statusDesc: String? = null,
    @SerializedName("__has_show")
    var hasShow: Boolean = false,
    @SerializedName("video_model")
    var isScriptMovie: Int = 0
) : Serializable, Parcelable {

    /**
     * This no-arg form sets the text fields, including statusDesc, to empty strings, the numbers
     * to zero and the author to null. hasShow and isScriptMovie keep their defaults, false and 0.
     */
    constructor() : this("", "", "", "", 0, 0, "", 0, 0f, 0f, null, "", "", "", "", 0, "")

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Any field added, removed or reordered here must change in the same way in createFromParcel,
     * or every later value is read from the wrong slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(videoId)
        out.writeString(title)
        out.writeString(videoUrl)
        out.writeString(titleImage)
        out.writeInt(hasLike)
        out.writeInt(likeNum)
        out.writeString(videoDesc)
        out.writeInt(videoStatus)
        out.writeFloat(width)
        out.writeFloat(height)
        // Writes 1 and then the author's own fields, or a lone 0 when there is no author.
        // createFromParcel reads this flag first to decide whether to call AuthorInfo.CREATOR.
        if (authorInfo != null) {
            out.writeInt(1)
            authorInfo?.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
        out.writeString(firstCategoryId)
        out.writeString(secondCategoryId)
        out.writeString(tagIds)
        out.writeString(actId)
        out.writeInt(progress)
        out.writeString(statusDesc)
        // Writes the Boolean as 1 or 0, and the reader turns any non-zero value back into true.
        out.writeInt(if (hasShow) 1 else 0)
        out.writeInt(isScriptMovie)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShortVideoItemVal> {
            // Reads the values back in the order they were written. actId uses !! because its type
            // does not allow null, so a parcel holding null at that position throws here.
            override fun createFromParcel(parcel: Parcel) =
                    ShortVideoItemVal(parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(),
                            parcel.readInt(), parcel.readFloat(), parcel.readFloat(), if (parcel.readInt() == 0) null else AuthorInfo.CREATOR.createFromParcel(parcel),
                            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()!!,
                            parcel.readInt(), parcel.readString(), parcel.readInt() != 0, parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ShortVideoItemVal>(size)

        }

        const val STATUS_UPLOAD_SUCCESS = 1
        const val STATUS_REVIEW_ING = 2
        const val STATUS_REVIEW_FAIL = 3
        const val STATUS_DEL = 4
    }

    /**
     * Shallow copy: all 19 fields are assigned, and authorInfo is copied as a reference, so
     * changes made through either object's author are visible in both.
     */
    fun clone(): ShortVideoItemVal {
        val shortVideoItemVal = ShortVideoItemVal()
        shortVideoItemVal.actId = actId
        shortVideoItemVal.authorInfo = authorInfo
        shortVideoItemVal.firstCategoryId = firstCategoryId
        shortVideoItemVal.hasLike = hasLike
        shortVideoItemVal.hasShow = hasShow
        shortVideoItemVal.height = height
        shortVideoItemVal.likeNum = likeNum
        shortVideoItemVal.progress = progress
        shortVideoItemVal.secondCategoryId = secondCategoryId
        shortVideoItemVal.statusDesc = statusDesc
        shortVideoItemVal.tagIds = tagIds
        shortVideoItemVal.title = title
        shortVideoItemVal.titleImage = titleImage
        shortVideoItemVal.videoDesc = videoDesc
        shortVideoItemVal.videoId = videoId
        shortVideoItemVal.videoStatus = videoStatus
        shortVideoItemVal.videoUrl = videoUrl
        shortVideoItemVal.width = width
        shortVideoItemVal.isScriptMovie = isScriptMovie
        return shortVideoItemVal
    }
}
