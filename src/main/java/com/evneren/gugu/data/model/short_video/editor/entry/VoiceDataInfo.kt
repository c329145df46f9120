/*
 * Holds one voice clip of a short-video editor draft as a mutable, Java-serializable record that
 * Gson maps to and from snake_case JSON keys. The trim and in/out points and the draft id default
 * to -1, and volume defaults to 50, so a fresh instance keeps these values until a caller sets
 * them. captionUuid links the clip to a caption element.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName
import naming.NameGenerator.getRandomInt
import java.io.Serializable

class VoiceDataInfo(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("element_id")
    var elementId: String = getRandomInt(),
    @SerializedName("voice_uuid")
    var voiceUuid: String = "",
    @SerializedName("caption_uuid")
    var captionUuid: String = "",//字幕元素id
    @SerializedName("trim_in")
    var trimIn: Long = -1,
    @SerializedName("trim_out")
    var trimOut: Long = -1,
    @SerializedName("in_point")
    var inPoint: Long = -1,
    @SerializedName("out_point")
    var outPoint: Long = -1,
    @SerializedName("volume")
    var volume: Float = 50f,
    @SerializedName("path")
    var audioUrl: String = "",
    @SerializedName("mute")
    var mute: Int = 0,
    @SerializedName("duration")
    var duration: Long = 0,
    @SerializedName("voice_id")
    var voiceId: String = "",
    @SerializedName("voice_classify")
    var categoryId: String = "",
    @SerializedName("voice_desc")
    var text: String = "",
    @SerializedName("voice_param")
    var voice: String = "",
    @SerializedName("effect")
    var effect: Int = 0,
    @SerializedName("speed")
    var voiceSpeed: Float = 0F,
    var _voiceSpeed: Int = 0,
    @SerializedName("_index")
    var _index: Int = 0,
    @SerializedName("_filePath")
    var _filePath: String = "",
    @SerializedName("_name")
    var _name: String = "",
    @SerializedName("_draft_id")
    var _draftId: Long = -1L,
    @SerializedName("hide")
    var hide: Int = 0
) : Serializable {
}
