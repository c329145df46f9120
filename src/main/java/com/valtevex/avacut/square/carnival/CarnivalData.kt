/*
 * Holds one post as parsed by Gson, with each constructor field mapped from its snake_case JSON
 * key.
 */
package com.valtevex.avacut.square.carnival

import cn.sydelia.android.character.select.data.CharacterInfo
import com.valtevex.avacut.medal.MedalInfo
import com.google.gson.annotations.SerializedName

data class CarnivalData(
    @SerializedName("post_id") val postId: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("content") var content: String?,
    @SerializedName("post_type") val postType: Int,
    @SerializedName("character_info") val characterInfo: CharacterInfo?,
    @SerializedName("medal_list") val medalList: List<MedalInfo>? = null
) {
    /**
     * Declared in the body, so it is left out of the data-class equals, hashCode, copy and
     * toString.
     */
    var likeCount = 0
}
