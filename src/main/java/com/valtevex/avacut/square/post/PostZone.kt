package com.valtevex.avacut.square.post

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Names a zone by id and title and lists its categories. All three fields are nullable with no
 * default, so each must be passed.
 */
@Parcelize
data class PostZone(
    @SerializedName("zone_id")
    val zoneId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("category_list")
    val categories: List<PostCategory>?
) : Parcelable {

    companion object
}
