/*
 * Wraps an audio track's data as a read-only clip: every property reads straight from the wrapped
 * track data, so values follow it. Equality and hashing use only the track id, so two wrappers of
 * one track match in sets and maps.
 */
package com.evneren.gugu.modules.short_video.editor.main.data

import cn.sydelia.video.engine.core.data.track.DPAudioTrackData

class AudioClipInfo(val trackData: DPAudioTrackData) {
    companion object {
        const val TYPE_MUSIC = 0
        const val TYPE_VOICE = 1
        const val TYPE_EXTRACTED = 2
    }

    override fun equals(other: Any?): Boolean {
        return other is AudioClipInfo && other.trackData.trackId == trackData.trackId
    }

    override fun hashCode(): Int {
        return trackData.trackId.hashCode()
    }

    val inPoint: Long
        get() = trackData.inPoint
    val maxDuration: Long
        get() = trackData.duration
    val name: CharSequence?
        get() = trackData.musicInfo?.name
    val outPoint: Long
        get() = trackData.outPoint
    val rowIndex: Int
        get() = trackData.index
    val trimIn: Long
        get() = trackData.trimIn
    // Raw music types 0..3 count as music, 4 is a recorded voice, 5 is extracted audio
    val type: Int
        get() = when (trackData.musicInfo?.type) {
            in 0..3 -> TYPE_MUSIC
            4 -> TYPE_VOICE
            5 -> TYPE_EXTRACTED
            else -> TYPE_MUSIC
        }
    /**
     * A null volume on the track data reads as full volume, 1f.
     */
    val volume: Float
        get() = trackData.volume ?: 1f
}
