/*
 * Wraps a VoicePlayer built with empty callbacks and passes pause, replay and release straight to
 * it. Creating an instance first makes sure the music cache directory exists.
 */
package cn.sydelia.android.character.utils

import com.evneren.lib.app.utils.FileUtils
import com.evneren.lib.app.utils.VoicePlayer
import io.reactivex.Observable
import java.io.File

class BackgroundMusicPlayer {
    private val player: VoicePlayer

    init {
        if (!File(musicDirectory).exists()) {
            FileUtils.getDir(musicDirectory)
        }
        player = VoicePlayer({ }, { })
    }

    fun pause() {
        player.pause()
    }

    fun replay() {
        player.replay()
    }

    // Emits right away; nothing is loaded here
    fun loadMusic(name: String?): Observable<Unit> = Observable.just(Unit)

    fun release() {
        player.release()
    }

    companion object {

        /**
         * Computed once, when the companion is first used, and always ends in "/".
         */
        val musicDirectory = FileUtils.getDir(FileUtils.getBaseCacheDir().absolutePath + "/sentiment/music/").absolutePath + "/"
    }
}
