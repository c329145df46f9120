/*
 * Deserialized sticker with an optional id, title and image. Equality and hashing cover all three
 * fields, so two stickers match only when every field matches, with a null equal only to another
 * null.
 */
package cn.sydelia.android.character.clothing.editor.data

import com.google.gson.annotations.SerializedName

class StickerInfo(
    @SerializedName("id") val id: String?  = null,
    @SerializedName("title") val title: String?  = null,
    @SerializedName("image") val image: String?  = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerInfo) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (image != other.image) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 and counts a null as 0, so a sticker with all fields
     * null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StickerInfo(id=$id, title=$title, image=$image)"
    }
}
