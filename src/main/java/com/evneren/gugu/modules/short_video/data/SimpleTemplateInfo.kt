/*
 * Holds a template entry parsed from JSON, and its identity is its id alone. equals and hashCode
 * ignore every other field, so two entries with the same id match in sets and maps even when name,
 * favor flag or download status differ.
 */
package com.evneren.gugu.modules.short_video.data

import com.google.gson.annotations.SerializedName

data class SimpleTemplateInfo(
    @SerializedName("template_id") var id: String = "",
    @SerializedName("file_url") var zipUrl: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("cover") var coverUrl: String = "",
    @SerializedName("is_favor") var isFavor: Int = 0,
    var _downLoadStatus: Int = 0,
) {
    /**
     * Declared outside the constructor, so copy and the generated component functions leave it
     * out, and toString omits it too.
     */
    var _categoryId: String? = null
    override fun equals(other: Any?): Boolean {
        if (other !is SimpleTemplateInfo) {
            return false
        }
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "SimpleTemplateInfo(id=$id, zipUrl=$zipUrl, name=$name, coverUrl=$coverUrl, isFavor=$isFavor, _downLoadStatus=$_downLoadStatus)"
    }

}
