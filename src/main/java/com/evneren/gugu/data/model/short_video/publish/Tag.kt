package com.evneren.gugu.data.model.short_video.publish

import com.google.gson.annotations.SerializedName

/** A tag a published video can carry (picked under a second-level category). */
data class Tag(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = ""
)
