/*
 * Carries a song's name, time, cover and URL under snake_case JSON keys; all four are required
 * Strings, song_time included.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

import com.google.gson.annotations.SerializedName

data class LocalMusicUploadInfo(
    @SerializedName("song_name")
    var songName: String,
    @SerializedName("song_time")
    var songTime: String,
    @SerializedName("cover")
    var cover: String,
    @SerializedName("song_url")
    var songUrl: String
)
