/*
 * Models one feed post as Gson decodes it, with nested user, image, video, tag, category, zone,
 * banner and vote objects. The raw mentions string is parsed lazily into mentionUsers on first
 * read. Several body vars hold client-side display state, such as spanned texts and selection or
 * expansion flags. None of these vars takes part in equals, hashCode, toString or the parcel.
 * Parcelling writes every constructor value in a fixed order, marking each nullable nested object
 * with a 0/1 flag, and CREATOR must read them back in exactly that order.
 */
package com.valtevex.avacut.square.post

import android.os.Parcel
import android.os.Parcelable
import com.valtevex.avacut.common.banner.HomeBannerInfo
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.evneren.lib.core.common.LogUtils
import json.util.JsonUtils
import kotlinx.parcelize.parcelableCreator

/**
 * Constructor values are the payload that is compared, hashed and parcelled; the vars declared in
 * the body are left out of all three.
 */
class PostInfo(
    @SerializedName("post_id") val postId: String,
    @SerializedName("post_type") val postType: Int = 3,
    @SerializedName("comment_num") var commentNum: Int = 0,
    @SerializedName("like_num") var likeNum: Int = 0,
    @SerializedName("has_like") var hasLike: Int = 0,
    @SerializedName("content") val content: String? = "",//文字帖内容
    @SerializedName("publish_time") val publishTime: Long = 0,//发布时间
    @SerializedName("user_info") val userInfo: UserInfo? = null,//用户实体
    @SerializedName("img_obj_list") val imageList: List<ImageObj>? = null,//图片列表
    @SerializedName("video_info") val videoInfo: PostVideoInfo? = null,//视频信息
    @SerializedName("tag_info") val tagInfo: PostTag? = null,
    @SerializedName("is_top") val isTop: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("category_info") val categoryInfo: PostCategory? = null,//分类信息
    @SerializedName("mentions") private val mentions: String? = null,//@用户的信息
    @SerializedName("zone_info") private val zoneInfo: PostZone? = null,//所属圈子信息
    @SerializedName("block_type") val blockType: Int = 1,
    @SerializedName("banner_info") val bannerInfo: HomeBannerInfo? = null,
    @SerializedName("url_info") val voteLink: VoteLink? = null,//投票链接
    @SerializedName("reject_reason") val rejectReason: String? = null//未通过的原因说明
) : Parcelable {

    // 首次访问时从 mentions 解析并缓存
    @SerializedName("__mentions")
    var mentionUsers: List<PostMentionUser>? = null
        /**
         * Outside code cannot assign this; only the getter below fills it.
         */
        private set
        get() {
            // Parses only while the cache is empty and a mentions string exists. A non-null field,
            // whether Gson filled it from "__mentions" or an earlier call stored it, is returned
            // as it is.
            if (field == null && mentions != null) {
                field = try {
                    val d = JsonUtils.fromJsonToken<List<PostMentionUser>>(
                        mentions!!,
                        MentionListType()
                    )
                    d
                } catch (e: Throwable) {
                    LogUtils.e(e)
                    emptyList()
                }
            }
            return field
        }

    /**
     * Not parcelled or compared, so a copy made by CREATOR starts with null here and in the other
     * spanned fields.
     */
    var spannedTitle: CharSequence? = null

    var spannedContent: CharSequence? = null

    var spannedSubtitle: CharSequence? = null

    var highlighted: Boolean = false

    var commentable: Boolean = false

    /**
     * True only when blockType is 2; the constructor default of 1 gives false.
     */
    val isSpecialBlock: Boolean
        get() = blockType == 2

    // 选中
    var selected: Boolean = false

    var expanded: Boolean = false

    /**
     * Prefers the zone title, then the category title. For example, a null zone and a category
     * titled "A" give "A", and both null give "".
     */
    val zoneOrCategoryName: String
        get() = zoneInfo?.title ?: categoryInfo?.title ?: ""

    override fun describeContents(): Int = 0

    /**
     * Compares all twenty constructor values, including the raw mentions string and the private
     * zoneInfo, but none of the body vars or the parsed mention list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostInfo) return false
        if (postId != other.postId) {
            return false
        }
        if (postType != other.postType) {
            return false
        }
        if (commentNum != other.commentNum) {
            return false
        }
        if (likeNum != other.likeNum) {
            return false
        }
        if (hasLike != other.hasLike) {
            return false
        }
        if (content != other.content) {
            return false
        }
        if (publishTime != other.publishTime) {
            return false
        }
        if (userInfo != other.userInfo) {
            return false
        }
        if (imageList != other.imageList) {
            return false
        }
        if (videoInfo != other.videoInfo) {
            return false
        }
        if (tagInfo != other.tagInfo) {
            return false
        }
        if (isTop != other.isTop) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (categoryInfo != other.categoryInfo) {
            return false
        }
        if (mentions != other.mentions) {
            return false
        }
        if (zoneInfo != other.zoneInfo) {
            return false
        }
        if (blockType != other.blockType) {
            return false
        }
        if (bannerInfo != other.bannerInfo) {
            return false
        }
        if (voteLink != other.voteLink) {
            return false
        }
        if (rejectReason != other.rejectReason) {
            return false
        }
        return true
    }

    /**
     * Mixes the same twenty values that equals checks. Because commentNum, likeNum and hasLike are
     * vars, updating a like or comment count changes the hash.
     */
    override fun hashCode(): Int {
        var result = postId.hashCode()
        result = 31 * result + postType.hashCode()
        result = 31 * result + commentNum.hashCode()
        result = 31 * result + likeNum.hashCode()
        result = 31 * result + hasLike.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + publishTime.hashCode()
        result = 31 * result + (userInfo?.hashCode() ?: 0)
        result = 31 * result + (imageList?.hashCode() ?: 0)
        result = 31 * result + (videoInfo?.hashCode() ?: 0)
        result = 31 * result + (tagInfo?.hashCode() ?: 0)
        result = 31 * result + isTop
        result = 31 * result + status
        result = 31 * result + (categoryInfo?.hashCode() ?: 0)
        result = 31 * result + (mentions?.hashCode() ?: 0)
        result = 31 * result + (zoneInfo?.hashCode() ?: 0)
        result = 31 * result + blockType
        result = 31 * result + (bannerInfo?.hashCode() ?: 0)
        result = 31 * result + (voteLink?.hashCode() ?: 0)
        result = 31 * result + (rejectReason?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PostInfo(" +
                "id=$postId, type=$postType, commentNum=$commentNum, likeNum=$likeNum, hasLike=$hasLike, " +
                "content=$content, publishTime=$publishTime, userInfo=$userInfo, imageList=$imageList, " +
                "videoInfo=$videoInfo, tagInfo=$tagInfo, isTop=$isTop, status=$status, category=$categoryInfo, " +
                "mentionsStr=$mentions, zoneInfo=$zoneInfo, blockType=$blockType, bannerInfo=$bannerInfo, voteLink=$voteLink, " +
                "rejectReason=$rejectReason)"
    }

    /**
     * The write order here is the parcel format. Each nullable nested object is preceded by an int
     * flag: 0 means null, and 1 is followed by that object's own fields. CREATOR must read in
     * exactly this sequence, or every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(postId)
        dest.writeInt(postType)
        dest.writeInt(commentNum)
        dest.writeInt(likeNum)
        dest.writeInt(hasLike)
        dest.writeString(content)
        dest.writeLong(publishTime)
        userInfo.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // A list is written as flag 1, then its size, then each ImageObj in order. Two images give
        // 1, 2, image one, image two; an empty list gives 1, 0; a null list gives just 0.
        imageList.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it.size)
                it.forEach { image -> image.writeToParcel(dest, flags) }
            }
        }
        videoInfo.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        tagInfo.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(isTop)
        dest.writeInt(status)
        categoryInfo.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // Only the raw string is parcelled; after reading, the mentionUsers cache is rebuilt from
        // it on first access.
        dest.writeString(mentions)
        zoneInfo.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(blockType)
        bannerInfo.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        voteLink.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(rejectReason)

    }

    companion object {
        /**
         * A single shared instance with an empty id and all defaults; its var fields are seen and
         * changed by every caller that uses it.
         */
        val empty = PostInfo(postId = "")

        @JvmField
        val CREATOR: Parcelable.Creator<PostInfo> =
            object : Parcelable.Creator<PostInfo> {
                override fun createFromParcel(source: Parcel): PostInfo {
                    // Kotlin evaluates named arguments in the order they are written, so these
                    // reads consume the parcel in the same order that writeToParcel wrote it.
                    return PostInfo(
                        postId = source.readString()!!,
                        postType = source.readInt(),
                        commentNum = source.readInt(),
                        likeNum = source.readInt(),
                        hasLike = source.readInt(),
                        content = source.readString(),
                        publishTime = source.readLong(),
                        userInfo = if (source.readInt() == 0) null else parcelableCreator<UserInfo>().createFromParcel(
                            source
                        ),
                        imageList = if (source.readInt() == 0) null else source.readInt().let { size ->
                            ArrayList<ImageObj>(size).apply {
                                // Reads exactly the count written just before the items, keeping
                                // the fields that follow aligned with the data.
                                for (i in 0 until size) {
                                    add(ImageObj.CREATOR.createFromParcel(source))
                                }
                            }
                        },
                        videoInfo = if (source.readInt() == 0) null else parcelableCreator<PostVideoInfo>().createFromParcel(
                            source
                        ),
                        tagInfo = if (source.readInt() == 0) null else parcelableCreator<PostTag>().createFromParcel(
                            source
                        ),
                        isTop = source.readInt(),
                        status = source.readInt(),
                        categoryInfo = if (source.readInt() == 0) null else PostCategory.CREATOR.createFromParcel(
                            source
                        ),
                        mentions = source.readString(),
                        zoneInfo = if (source.readInt() == 0) null else parcelableCreator<PostZone>().createFromParcel(
                            source
                        ),
                        blockType = source.readInt(),
                        bannerInfo = if (source.readInt() == 0) null else HomeBannerInfo.CREATOR.createFromParcel(
                            source
                        ),
                        voteLink = if (source.readInt() == 0) null else parcelableCreator<VoteLink>().createFromParcel(
                            source
                        ),
                        rejectReason = source.readString()
                    )
                }

                override fun newArray(size: Int): Array<PostInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Named subclass that keeps the List<PostMentionUser> type argument for Gson, which a plain
     * List class would lose to erasure.
     */
    class MentionListType : TypeToken<List<PostMentionUser>>()
}
