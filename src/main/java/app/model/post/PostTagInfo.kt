/*
 * Post tag from JSON whose title may or may not start with '#'; the getters return it without or
 * with that prefix.
 */
package app.model.post

import com.google.gson.annotations.SerializedName

data class PostTagInfo(
        @SerializedName("tag_id")
        private val id: String? = "",
        @SerializedName("title")
        private val name: String? = ""
) {
    fun getTitleNoPrefix(): String? {
        name ?: return null
        var prefix = name
        val hashTagId = "#"
        if (prefix.startsWith(hashTagId)) {
            // Only one leading '#' is dropped, so "##a" gives "#a" and "#" gives an empty string.
            prefix = if (prefix.length > 1) prefix.substring(1) else ""
        }
        return prefix
    }

    fun getHashTitle(): String? {
        name ?: return null
        val hashTagId = "#"
        return if (!name.startsWith(hashTagId)) hashTagId + name else name
    }
}
