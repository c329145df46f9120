/*
 * Access token and its expiry time, parsed by Gson, with "expire" mapped to expireTime.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class TokenInfo(
    @SerializedName("token")
    var token: String,
    @SerializedName("expire")
    var expireTime: Long)
