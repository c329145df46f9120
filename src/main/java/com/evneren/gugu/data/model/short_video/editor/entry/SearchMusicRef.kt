/*
 * Pairs a music id with a search keyword and an index; only music_id has no default.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

data class SearchMusicRef(
    var index: Int = 0,
    var keyWord: String = "",
    var music_id: String
)
