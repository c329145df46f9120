/*
 * Holds the male and female voice lists from JSON. Either list stays null when its key is missing.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class VoiceParamData(
    @SerializedName("man_list")
    var manList: List<VoiceParam>? = null,
    @SerializedName("woman_list")
    var womanList: List<VoiceParam>? = null
)
