package musiclist

import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic

/** The song chosen in the music picker, with the order and out point it was picked with. */
data class MusicSelection(val music: ShortMusic, val order: Long, val outPoint: Long)
