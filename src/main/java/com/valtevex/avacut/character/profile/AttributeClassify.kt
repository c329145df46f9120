/*
 * Gson model for one attribute category: an id, a display title and its list of fields.
 */
package com.valtevex.avacut.character.profile

import com.google.gson.annotations.SerializedName

data class AttributeClassify(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("fields")
    val fields: List<AttributeField>?,
)
