/*
 * Gson-mapped block-list entry; all fields are nullable, and equality compares all three.
 */
package com.valtevex.avacut.relation.block

import com.google.gson.annotations.SerializedName

data class BlockUser(
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("nickname")
    val nickname: String?
)
