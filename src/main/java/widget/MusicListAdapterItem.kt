package widget

import be.MusicListFragment
import cn.sydelia.video.editor.R
import com.evneren.gugu.data.model.short_video.editor.entry.MusicDownloadState
import com.evneren.gugu.data.model.short_video.editor.entry.ShortMusic
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper
import media.MusicPlayer

/**
 * A song row of the music picker. A tap on a row picks its song (the owner downloads it, then plays it), a tap on the
 * playing row pauses it, and "Use" hands the picked song on with its length (ms) once it is downloaded.
 * [position] is the adapter position of the picked row, [playingId] the id of its song.
 */
class MusicListAdapterItem(
    private val onItemClick: (ShortMusic) -> Unit,
    private val onSelect: (ShortMusic) -> Unit,
    private val onUse: (ShortMusic, Long) -> Unit,
    private val player: MusicPlayer,
    private val refresh: () -> Unit,
    private val onPause: (ShortMusic) -> Unit
) : ItemViewDelegate<ShortMusic>() {
    private var playingId = ""
    private var position = -1

    fun playingId() = playingId

    fun setPlayingId(id: String) {
        playingId = id
    }

    fun position() = position

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun getItemViewType(item: ShortMusic): Int = R.layout.short_video_music_item_music

    override fun bind(helper: ViewHelper, item: ShortMusic, position: Int) {
        val picked = item.id == playingId
        if (picked) {
            this.position = position
        }
        helper.setText(R.id.tv_song_name, item.songName)
        helper.setText(R.id.tv_song_info, item.nickName + " " + MusicListFragment.formatTime(item.songTime * 1000L))
        helper.setVisible(R.id.iv_playing, picked && player.isPlaying())
        helper.setVisible(R.id.tv_use, picked && item.downloadState == MusicDownloadState.SUCCESS)
        helper.setOnClickListener(R.id.tv_use) { onUse(item, item.songTime * 1000L) }
        helper.itemView.setOnClickListener {
            onItemClick(item)
            if (picked && player.isPlaying()) {
                player.pause()
                onPause(item)
            } else {
                player.pause()
                playingId = item.id
                this.position = position
                onSelect(item)
            }
            refresh()
        }
    }
}
