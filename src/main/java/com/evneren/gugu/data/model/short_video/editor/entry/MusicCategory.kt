/*
 * Describes one music category by an Int id, a name and a cover, each read from the matching JSON
 * key.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class MusicCategory(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("cover")
    var cover: String
)
