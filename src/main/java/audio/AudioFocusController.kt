package audio

import android.content.Context
import android.media.AudioManager
import app.util.AppContext

/**
 * Holds the app's audio focus while a player screen is in front: onStart asks for it (other
 * apps pause their audio), onPause hands it back.
 */
class AudioFocusController private constructor(private val audioManager: AudioManager) {

    private val listener = AudioManager.OnAudioFocusChangeListener { }
    var hasFocus = false
        private set

    fun onStart() {
        @Suppress("DEPRECATION")
        hasFocus = audioManager.requestAudioFocus(
            listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun onPause() {
        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(listener)
        hasFocus = false
    }

    companion object {
        private var instance: AudioFocusController? = null

        /** The app's controller, or null before the application is set up. */
        @JvmStatic
        fun current(): AudioFocusController? {
            instance?.let { return it }
            val app = AppContext.getApplication() ?: return null
            val manager = app.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return null
            return AudioFocusController(manager).also { instance = it }
        }
    }
}
