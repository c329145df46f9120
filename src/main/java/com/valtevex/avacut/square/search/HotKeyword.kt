/*
 * Gson-mapped hot search keyword; content is the only field given a getter.
 */
package com.valtevex.avacut.square.search

import com.google.gson.annotations.SerializedName

data class HotKeyword(
    @SerializedName("id") private val id: String?,
    @SerializedName("content") private val content: String?
) {
  fun getContent(): String? {
    return content
  }
}
