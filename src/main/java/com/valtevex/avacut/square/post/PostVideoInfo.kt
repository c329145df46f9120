package com.valtevex.avacut.square.post

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Holds a post video's id, URL, cover URL, width, height and two further values as Gson reads
 * them. Every field has a default: numbers are 0 and strings are null.
 */
@Parcelize
data class PostVideoInfo(
    @SerializedName("video_id")
    val video_id: String? = null,
    @SerializedName("url")
    val videoUrl: String? = null,
    @SerializedName("cover")
    val coverUrl: String? = null,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("fop_flag")
    val fopFlag: Int = 0,
    @SerializedName("hls_key")
    val hlsKey: String? = null
) : Parcelable
