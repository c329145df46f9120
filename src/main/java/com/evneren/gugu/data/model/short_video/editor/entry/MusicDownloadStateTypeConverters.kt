/*
 * Maps MusicDownloadState to and from its ordinal Int, so reordering the enum constants changes
 * what a stored number means.
 */
package com.evneren.gugu.data.model.short_video.editor.entry

class MusicDownloadStateTypeConverters {
    fun fromMusicDownloadState(state: MusicDownloadState): Int = state.ordinal

    /**
     * 3 gives FAIL; any value outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    fun toMusicDownloadState(value: Int): MusicDownloadState = MusicDownloadState.values()[value]
}
