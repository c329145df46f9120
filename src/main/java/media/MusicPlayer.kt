package media

import android.media.MediaPlayer
import com.evneren.lib.core.common.AppLogger

/**
 * Plays one song file of the music picker at a time. [progressUpdate] runs whenever the play state changes (started,
 * paused, finished), [errorPlay] when a file can't be played.
 */
class MusicPlayer(
    private val progressUpdate: () -> Unit,
    private val errorPlay: () -> Unit
) {
    private var player: MediaPlayer? = null

    fun isPlaying() = player?.isPlaying == true

    /** Plays the file at [path] from its start, in place of whatever played before. */
    fun play(path: String) {
        player?.release()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setOnPreparedListener {
                it.start()
                progressUpdate()
            }
            mediaPlayer.setOnCompletionListener { progressUpdate() }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                errorPlay()
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            AppLogger.printStackTrace(e)
            errorPlay()
        }
    }

    fun pause() {
        if (isPlaying()) {
            player?.pause()
            progressUpdate()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
