/*
 * Wraps a lazily created MediaPlayer with play, pause, seek and release calls, invoking the status
 * callback only when play or pause actually changes the playing state.
 */
package com.evneren.lib.app.utils

import android.media.MediaPlayer
import com.evneren.lib.core.common.LogUtils

class VoicePlayer(
    private val onPlayStatusChangeListener: () -> Unit,
    private val onPlayPreparedListener: () -> Unit
) {
    /**
     * The player is created on first access through player, so even an early release call creates
     * one.
     */
    private val playerLazy = lazy {
        MediaPlayer()
    }

    private val player get() = playerLazy.value

    private var dataSource: String = ""

    fun isPlaying() = player.isPlaying

    fun pause() {
        if (player.isPlaying) {
            player.pause()
            onPlayStatusChangeListener()
        }
    }

    fun play() {
        if (!isPlaying()) {
            player.start()
            onPlayStatusChangeListener()
        }
    }

    fun replay() {
        // Acts only once dataSource is non-empty, seeking to the start before playing.
        if (dataSource.isNotEmpty()) {
            seekTo(0)
            play()
        }
    }

    fun release() {
        player.release()
        disposable?.dispose()
    }

    var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * Positions past the current duration are ignored.
     */
    fun seekTo(millis: Int) {
        if (player.duration < millis) {
            return
        }
        LogUtils.i("camvenli", "seedto:$millis")
        player.seekTo(millis)
    }

}
