/*
 * A transition category's id and name; both are nullable, so absent JSON keys can stay null.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class TransitionCategory(
    @SerializedName("category_id")
    var id: Int?,
    @SerializedName("name")
    var name: String?
)
