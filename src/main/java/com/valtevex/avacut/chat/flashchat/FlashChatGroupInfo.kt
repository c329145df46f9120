/*
 * Holds one flash chat group as Gson parses it from the server, plus state filled in later from
 * the Tencent IM SDK. updateFromGroupInfo copies the SDK group's role, derives the admin and
 * member flags, and can lower joinNum to the SDK member count; admin, role and groupInfo change
 * nowhere else. equals and hashCode cover only the ten server fields, so a group compares equal
 * before and after an SDK update.
 */
package com.valtevex.avacut.chat.flashchat

import com.google.gson.annotations.SerializedName
import com.evneren.lib.app.component.account.AccountProvider
import com.tencent.imsdk.group.GroupMemberInfo
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMGroupInfo

class FlashChatGroupInfo(
    @SerializedName("group_id") var groupId: String?,
    @SerializedName("avatar") var avatar: String? = "",
    @SerializedName("name") var name: String? = "",
    @SerializedName("group_desc") var desc: String? = "",
    @SerializedName("notice") var notice: String? = null,
    @SerializedName("pre_avatar") var preAvatar: String? = "",
    @SerializedName("hot") var hot: String = "",
    @SerializedName("tag") var tag: String? = "",
    @SerializedName("full_num") var fullNum: Int = 0,
    @SerializedName("join_num") var joinNum: Int = 0,
) {
    var admin = false
        private set
    var member = false
    var unread = 0
    var role: Int = 0
        private set

    var conversation: V2TIMConversation? = null
    var groupInfo: V2TIMGroupInfo? = null
        private set

    companion object {
        /**
         * Built with an empty id and all defaults, so fullNum and joinNum are both 0 and isFull()
         * returns true for it.
         */
        val EMPTY = FlashChatGroupInfo("")
    }

    /**
     * A group is full once joinNum reaches fullNum: 20 of 20 is full, while 19 of 20 is not.
     */
    fun isFull() = joinNum >= fullNum

    fun isAdmin() = admin

    fun isMember() = member

    fun updateFromGroupInfo(groupInfo: V2TIMGroupInfo) {
        role = groupInfo.role
        // The user counts as admin when the SDK owner equals the value from
        // AccountProvider.getToken(), or when the role is administrator or owner.
        admin = groupInfo.owner == AccountProvider.getToken() ||
            groupInfo.role == GroupMemberInfo.MEMBER_ROLE_ADMINISTRATOR ||
            groupInfo.role == GroupMemberInfo.MEMBER_ROLE_OWNER
        // member is also a public var that callers can set directly; here it follows admin or the
        // plain member role.
        member = admin || groupInfo.role == GroupMemberInfo.MEMBER_ROLE_MEMBER
        // The SDK count replaces joinNum when the user is a member, or when it is lower than the
        // server figure. For example, joinNum 50 with memberCount 40 gives 40, while a non-member
        // with joinNum 30 and memberCount 40 keeps 30.
        if (member || joinNum > groupInfo.memberCount) {
            joinNum = groupInfo.memberCount
        }
        this.groupInfo = groupInfo
    }

    override fun toString(): String {
        return "FlashChatGroupInfo(groupId=$groupId, avatar=$avatar, name=$name, desc=$desc, notice=$notice, preAvatar=$preAvatar, hot=$hot, tag=$tag, fullNum=$fullNum, joinNum=$joinNum)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlashChatGroupInfo) return false

        if (groupId != other.groupId) return false
        if (avatar != other.avatar) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        if (notice != other.notice) return false
        if (preAvatar != other.preAvatar) return false
        if (hot != other.hot) return false
        if (tag != other.tag) return false
        if (fullNum != other.fullNum) return false
        if (joinNum != other.joinNum) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (notice?.hashCode() ?: 0)
        result = 31 * result + (preAvatar?.hashCode() ?: 0)
        result = 31 * result + hot.hashCode()
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + fullNum
        result = 31 * result + joinNum
        return result
    }
}
