/*
 * Gson fills both required fields of this local music record from the JSON keys voice_id and
 * song_url.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class LocalMusicInfo(
    @SerializedName("voice_id")
    var voiceId: String,
    @SerializedName("song_url")
    var songUrl: String
)
