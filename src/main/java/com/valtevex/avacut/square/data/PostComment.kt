/*
 * Holds one post comment mapped by Gson from the API's snake_case fields, with display values
 * built on first read and a hand-written Parcelable form. publishTimeText and mentions are
 * computed lazily from publishTime and mentionsStr and cached in their backing fields.
 * writeToParcel and CREATOR.createFromParcel must handle the constructor fields in the same order,
 * with a 0/1 presence flag before each nullable object or list. Properties declared in the class
 * body are not written and come back with their defaults.
 */
package com.valtevex.avacut.square.data

import android.os.Parcel
import android.os.Parcelable
import com.valtevex.avacut.square.post.ImageObj
import com.valtevex.avacut.square.post.PostMentionUser
import com.valtevex.avacut.square.post.TimeAgoFormatter
import com.valtevex.avacut.square.post.UserInfo
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.evneren.lib.core.common.LogUtils
import json.util.JsonUtils
import kotlinx.parcelize.parcelableCreator

data class PostComment(
    @SerializedName("comment_id")
    var commentId: String? = null,
    @SerializedName("content")
    var message: String? = null,
    @SerializedName("like_num")
    var likeNum: Int = 0,
    @SerializedName("has_like")
    var hasLike: Int = 0,

    var postId: String? = "",
    var postType: Int? = 0,

    @SerializedName("publish_time")
    var publishTime: Long = System.currentTimeMillis() / 1000,
    @SerializedName("reply_comment_id")
    var replyCommentId: String? = null,
    @SerializedName("reply_user_info")
    var replyUserInfo: UserInfo? = null,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("user_info")
    var userInfo: UserInfo? = null,
    @SerializedName("img_obj_list")
    var imageList: List<ImageObj>? = null,
    @SerializedName("mentions")
    var mentionsStr: String? = null
) : Parcelable {

    /**
     * Not filled in by this class and not parceled, so it is null again after createFromParcel.
     */
    var renderedContent: CharSequence? = null

    var publishTimeText: CharSequence? = null
        get() {
            if (field == null) {
                // publishTime holds seconds, so it is scaled to milliseconds: 120 becomes 120000.
                // The text is cached and does not change as time passes unless the field is set
                // back to null.
                field = TimeAgoFormatter.formatRelativeTime(publishTime * 1000)
            }
            return field
        }

    /**
     * viewerInfo and checked are neither parceled nor part of equals and hashCode, since a data
     * class only uses constructor properties for those.
     */
    var viewerInfo: UserInfo? = null

    @SerializedName("__mentions")
    var mentions: List<PostMentionUser>? = null
        get() {
            if (field == null) {
                // Parsing only happens when mentionsStr is non-null. Otherwise the result stays
                // null and the parse is tried again on the next read.
                mentionsStr?.let {
                    field = try {
                        JsonUtils.fromJsonToken(it, object :
                            TypeToken<List<PostMentionUser>>() {})
                    } catch (e: Throwable) {
                        LogUtils.e(e)
                        // A parse failure is logged and cached as an empty list, so the same bad
                        // JSON is not parsed again.
                        emptyList()
                    }
                }
            }
            return field
        }

    var checked = true

    /**
     * Returns userInfo's avatar value; the user's id comes from getUserUid.
     */
    fun getUserId(): String? = userInfo?.avatar

    fun getUserName(): String? = userInfo?.nickname

    fun getReplyUserName(): String? = replyUserInfo?.nickname

    fun getUserUid(): String? = userInfo?.userId

    /**
     * Also true when both userIds resolve to null, for example when viewerInfo and userInfo are
     * both null, since null equals null.
     */
    val isOwnComment: Boolean
        get() = viewerInfo?.userId == getUserUid()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentId)
        parcel.writeString(message)
        parcel.writeInt(likeNum)
        parcel.writeInt(hasLike)
        parcel.writeString(postId)
        // A 0 flag means null and 1 means a value follows; createFromParcel reads the flag first
        // to decide whether to read the value.
        if (postType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(postType!!)
        }
        parcel.writeLong(publishTime)
        parcel.writeString(replyCommentId)
        if (replyUserInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            replyUserInfo!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(status)
        if (userInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userInfo!!.writeToParcel(parcel, flags)
        }
        if (imageList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the items so the reader knows how many ImageObj entries
            // follow.
            parcel.writeInt(imageList!!.size)
            imageList!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(mentionsStr)
    }

    companion object CREATOR : Parcelable.Creator<PostComment> {
        override fun createFromParcel(parcel: Parcel): PostComment {
            // Kotlin evaluates arguments left to right, so these reads follow the exact order of
            // writeToParcel. Each presence flag is read inside its own argument, just before the
            // value it guards.
            return PostComment(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<UserInfo>().createFromParcel(parcel),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcelableCreator<UserInfo>().createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Preallocates the list with the written size and reads exactly that many
                    // ImageObj entries in order.
                    parcel.readInt().let { size ->
                        ArrayList<ImageObj>(size).apply {
                            repeat(size) {
                                add(ImageObj.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PostComment?> {
            return arrayOfNulls(size)
        }
    }
}
