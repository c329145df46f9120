/*
 * Holds one official message, each field bound by @SerializedName to its JSON key; only the
 * creation time is private and is read through getTime().
 */
package app.message

import com.google.gson.annotations.SerializedName

data class OfficialMessageInfo(
    @SerializedName("message_id")
    var messageId: String? = "",
    @SerializedName("sender_type")
    var senderType: Int? = 0,
    @SerializedName("sender_id")
    var senderId: String? = "",
    @SerializedName("avatar")
    var avatar: String? = "",
    @SerializedName("nickname")
    var nickName: String? = "",
    @SerializedName("noti_type")
    var nType: Int? = 0,
    @SerializedName("jump_type")
    var jumpType: Int? = 0,
    @SerializedName("jump_id")
    var jumpId: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("image")
    var image: String? = "",
    @SerializedName("create")
    private var time: Long? = null,
    @SerializedName("comment_id")
    var commentId: String? = "",
    @SerializedName("jump_data")
    var jumpJson: String? = "",
) {
    /** Creation time in milliseconds; the server sends seconds, a missing value means now. */
    fun getTime(): Long {
        // When time is null, integer division drops the milliseconds of the clock, e.g. 12345
        // becomes 12 and then 12000; a sent value of 5 gives 5000.
        return (time ?: System.currentTimeMillis() / 1000) * 1000
    }
}
