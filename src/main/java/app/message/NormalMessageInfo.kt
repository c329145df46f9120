package app.message

import com.google.gson.annotations.SerializedName
import com.valtevex.avacut.square.post.PostMentionUser

/**
 * One inbox message (a like, a reply, a mention...). noti_type says what happened, data_type what
 * the target is (2 a picture post, 3 a video); jump_id is the target's id and is empty once the
 * target was deleted.
 */
class NormalMessageInfo(
    @SerializedName("message_id") var messageId: String? = null,
    @SerializedName("noti_type") var notiType: Int = 0,
    @SerializedName("data_type") var dataType: Int = 0,
    @SerializedName("sender_id") var senderId: String? = null,
    @SerializedName("nickname") var nickName: String? = null,
    @SerializedName("avatar") var avatar: String? = null,
    @SerializedName("jump_id") var jumpId: String? = null,
    @SerializedName("comment_id") var commentId: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("image_list") var imageList: List<String>? = null,
    @SerializedName("mentions") var mentions: List<PostMentionUser>? = null,
    @SerializedName("has_like") var hasLike: Int = 0,
    @SerializedName("create") var create: Long = 0,
    @SerializedName("obj_info") var objInfo: ObjInfo? = null,
    @SerializedName("comment_info") var commentInfo: CommentInfo? = null,
) {
    /** The target post or work. */
    class ObjInfo(
        @SerializedName("obj_id") var objId: String? = null,
        @SerializedName("content") var content: String? = null,
        @SerializedName("data_content") var dataContent: String? = null,
    )

    /** The comment the message quotes. */
    class CommentInfo(
        @SerializedName("comment_id") var commentId: String? = null,
        @SerializedName("nickname") var nickName: String? = null,
        @SerializedName("content") var content: String? = null,
        @SerializedName("image_list") var imageList: List<String>? = null,
    )

    /** `create` is in seconds. */
    val createTimeMillis: Long
        get() = create * 1000

    fun isNotiType2() = notiType == 2
    fun isNotiType3() = notiType == 3
    fun isNotiType4() = notiType == 4
    fun isNotiType5() = notiType == 5
    fun isNotiType7() = notiType == 7
    fun isNotiType26() = notiType == 26
    fun isNotiType27() = notiType == 27
    fun isNotiType29() = notiType == 29

    fun isDataType3() = dataType == 3
    fun isDataType2Or3() = dataType == 2 || dataType == 3

    fun hasNoJumpId() = jumpId.isNullOrEmpty()

    fun isLiked() = hasLike == 1

    fun hasCommentPic() = !commentInfo?.imageList.isNullOrEmpty()

    fun hasCommentContent() = !commentInfo?.content.isNullOrEmpty() || hasCommentPic()
}
