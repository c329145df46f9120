/*
 * A page of caption styles; list may be null, and pageTotal is read from the key pageNum.
 */
package com.evneren.gugu.modules.short_video.data

import com.google.gson.annotations.SerializedName

data class CaptionStyleList(
    @SerializedName("list") val list: List<CaptionStyle>?,
    @SerializedName("pageNum") val pageTotal: Int
)
