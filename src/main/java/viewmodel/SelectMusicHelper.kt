package viewmodel

import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic

/** How a picked song sits on the video's music track. */
object SelectMusicHelper {

    /**
     * The out point (ms) of [music] played once from the video's start: its [duration], or its listed length when no
     * duration is known.
     */
    @JvmStatic
    fun calculate(music: ShortMusic, duration: Long): Long = if (duration > 0) duration else music.songTime * 1000L
}
