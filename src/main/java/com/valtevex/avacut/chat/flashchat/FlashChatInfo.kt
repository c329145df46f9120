package com.valtevex.avacut.chat.flashchat

import com.google.gson.annotations.SerializedName

/**
 * The flash-chat groups the current user has joined (`get_user_join_group`). The default value
 * stands for "no group joined".
 */
class FlashChatInfo(
    @SerializedName("list") var groupList: List<FlashChatGroupInfo>? = null
) {
    fun hasJoinedGroups(): Boolean = !groupList.isNullOrEmpty()
}
