/*
 * Gson-mapped complaint option; _select is local UI state toggled by list rows.
 */
package com.valtevex.avacut.dialog

import com.google.gson.annotations.SerializedName

data class FeedBackOption(
    @SerializedName("id") val id: String? = "",
    @SerializedName("content") val content: String? = "",
    var _select: Boolean = false
)
