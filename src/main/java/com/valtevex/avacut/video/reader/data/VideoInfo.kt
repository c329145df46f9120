/*
 * Models one video with fields mapped by Gson annotations to JSON keys, and moves it between
 * components through a Parcel. writeToParcel and VideoInfoCreator must agree on one fixed sequence
 * of fields, with each nested AuthorInfo embedded inline after a presence int. playUrl builds the
 * playable address from videoUrl on each read and, while fopFlag is 0, tags it with a fresh
 * timestamp. likeNum, hasLike and videoId are var and can be changed after the object is built.
 */
package com.valtevex.avacut.video.reader.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evneren.lib.app.utils.ImageUrlProvider
import com.evneren.lib.core.common.LogUtils

data class VideoInfo(
    @SerializedName("author") val author: AuthorInfo? = null,
    @SerializedName("publish_time") private val createTime: String = "",
    @SerializedName("video_url") val videoUrl: String = "",
    @SerializedName("cover") val coverUrl: String = "",
    @SerializedName("describe") val desc: String = "",
    @SerializedName("first_category_id") private val firstCategoryId: String? = "",
    @SerializedName("second_category_id") private val secondCategoryId: String? = "",
    @SerializedName("tag_id") private val tagIds: String? = "",
    @SerializedName("video_hls_key") val hlsKey: String = "",
    @SerializedName("play_num") private val playNum: Int = 0,
    @SerializedName("like_num") var likeNum: Int = 0,
    @SerializedName("comment_num") private val commentNum: Int = 0,
    @SerializedName("status") private val status: Int = 0,
    @SerializedName("is_liked") var hasLike: Int = 0,
    @SerializedName("is_following") private val hasFollow: Int = 0,
    @SerializedName("title") private val shareTitle: String = "",
    @SerializedName("share_text") private val shareText: String = "",
    @SerializedName("share_web_url") private val shareWebUrl: String = "",
    @SerializedName("video_id") var videoId: String = "",
    @SerializedName("video_model") private val videoType: Int = 0,
    @SerializedName("do_same_button") val isAllowCreateSame: Int = 0,
    @SerializedName("template_used_num") private val templateUsedNum: Int = 0,
    @SerializedName("script_upload_json") private val scriptJson: String? = null,
    @SerializedName("video_upload_json") val videoJson: String? = null,
    @SerializedName("template_author") private val templateAuthor: AuthorInfo? = null,
    @SerializedName("fop_flag") val fopFlag: Int
) : Parcelable {

    // Recomputed on every read. While fopFlag is 0, each read gets a new _ts value, so two reads
    // give different strings, such as "...?_ts=1000" and "...?_ts=1001". A null from getFullPath
    // becomes an empty string before the parameter is appended.
    val playUrl: String get() {
        // Because playUrl is declared in the body, it is left out of equals, hashCode, copy and
        // the parcel, and only videoUrl is stored.
        var playUrl = ImageUrlProvider.getFullPath(videoUrl) ?: ""
        if (fopFlag == 0) {
            LogUtils.w("转码未完成：$playUrl")
            // Timestamp parameter keeps the not yet transcoded video from being served from cache
            playUrl = Uri.parse(playUrl).buildUpon()
                .appendQueryParameter("_ts", System.currentTimeMillis().toString())
                .toString()
        }
        return playUrl
    }

    override fun describeContents(): Int {
        return 0
    }

    // The field sequence is: author marker and body, eight strings, six ints, four strings, three
    // ints, two strings, template author marker and body, then fopFlag. VideoInfoCreator reads in
    // exactly this order, so adding or moving a field means changing both.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading int flags whether the nullable author follows
        if (this.author == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.author.writeToParcel(out, flags)
        }
        out.writeString(this.createTime)
        out.writeString(this.videoUrl)
        out.writeString(this.coverUrl)
        out.writeString(this.desc)
        // These three may be null, so the reader uses plain readString for them, while the other
        // strings are read with !! and rely on the non-null values written here.
        out.writeString(this.firstCategoryId)
        out.writeString(this.secondCategoryId)
        out.writeString(this.tagIds)
        out.writeString(this.hlsKey)
        out.writeInt(this.playNum)
        out.writeInt(this.likeNum)
        out.writeInt(this.commentNum)
        out.writeInt(this.status)
        out.writeInt(this.hasLike)
        out.writeInt(this.hasFollow)
        out.writeString(this.shareTitle)
        out.writeString(this.shareText)
        out.writeString(this.shareWebUrl)
        out.writeString(this.videoId)
        out.writeInt(this.videoType)
        out.writeInt(this.isAllowCreateSame)
        out.writeInt(this.templateUsedNum)
        out.writeString(this.scriptJson)
        out.writeString(this.videoJson)
        // Same marker scheme as author: 0 means no body follows, and 1 means the AuthorInfo fields
        // follow inline.
        if (this.templateAuthor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.templateAuthor.writeToParcel(out, flags)
        }
        // fopFlag goes last, after the optional template author, so it is read only once that body
        // has been consumed.
        out.writeInt(this.fopFlag)
    }

    companion object {
        @JvmField
        val CREATOR = VideoInfoCreator()

        class VideoInfoCreator : Parcelable.Creator<VideoInfo> {
            // Arguments follow constructor order, which matches the write order, so each read
            // lines up with one write. Strings read with !! are the ones written from non-null
            // properties, and the template author test, written as != 0, means the same as the
            // author's == 0 check.
            override fun createFromParcel(parcel: Parcel): VideoInfo {
                return VideoInfo(
                    if (parcel.readInt() == 0) null else AuthorInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) AuthorInfo.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<out VideoInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
