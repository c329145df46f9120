package com.valtevex.avacut.square.post

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Holds a post tag's id, title, content and status as read from JSON. PostFormatter shows the
 * title as "#title", and status defaults to 1.
 */
@Parcelize
data class PostTag(
    @SerializedName("tag_id")
    val tagId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("status")
    val status: Int = 1
) : Parcelable
