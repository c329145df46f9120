/*
 * Pairs a music id with an index that defaults to 0.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

data class RecommendMusicRef(
    var index: Int = 0,
    var musicId: String
)
