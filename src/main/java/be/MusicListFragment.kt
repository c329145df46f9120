package be

import androidx.fragment.app.Fragment
import com.evneren.gugu.modules.short_video.data.FileCacheProvider
import java.util.Locale

/**
 * The music list page of the music picker (SelectMusicActivity hosts it). Its companion holds the music helpers the
 * editor shares: where a song's downloaded file lives, and how play times are shown.
 */
class MusicListFragment : Fragment() {

    companion object {

        /** The local file path of the song at this url (empty url: no song). */
        @JvmStatic
        fun musicPath(url: String?): String = FileCacheProvider.instance.musicFile(url ?: "").absolutePath

        /** A time in milliseconds as minutes:seconds, e.g. 65000 -> "01:05". */
        @JvmStatic
        fun formatTime(timeMs: Long): String {
            val seconds = timeMs / 1000
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
