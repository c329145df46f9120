package com.valtevex.avacut.square.post

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Pairs a link URL with its display name, read from the url and url_name JSON keys. Both values
 * are nullable.
 */
@Parcelize
data class VoteLink(
    @SerializedName("url")
    val linkUrl: String?,
    @SerializedName("url_name")
    val name: String?
) : Parcelable
