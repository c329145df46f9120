/*
 * Links a music_id to a category and an index; music_id has no default and must be passed.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

data class CategoryMusicRef(
    var index:Int = 0,
    var categoryId: String="",
    var music_id: String
)
