package editor

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.sydelia.video.engine.core.data.track.DPAudioTrackData
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.evneren.gugu.modules.short_video.editor.main.menu.MusicEditMenuView
import com.evneren.gugu.modules.short_video.editor.main.widget.edit.MultiAudioTrackLayout
import com.evneren.gugu.modules.short_video.editor.music.view.SelectMusicActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The editor's music tracks on the timeline (one clip each, in rows that don't overlap) and the music menu's actions
 * on the selected one.
 */
class AudioEditAdapter(
    private val activity: VideoEditorActivity,
    private val viewModel: VideoEditorViewModel,
    private val trackLayout: MultiAudioTrackLayout
) : MultiAudioTrackLayout.Adapter(), MusicEditMenuView.CallBack {

    private var tracks: List<DPAudioTrackData> = emptyList()
    private var rows: List<Int> = emptyList()
    private var onExtractAudio: (() -> Unit)? = null

    init {
        trackLayout.adapter = this
        attach(trackLayout)
        trackLayout.onItemSelectListener = object : MultiAudioTrackLayout.OnItemSelectListener {
            override fun onItemSelected(view: View, index: Int, selected: Boolean) {
                viewModel.selectAudio(if (selected) tracks.getOrNull(index) else null)
            }
        }
        trackLayout.onTrimListener = object : MultiAudioTrackLayout.OnTrimListener {
            override fun onTrimLeft(index: Int, startOffset: Long, inPoint: Long) {
                val track = tracks.getOrNull(index) ?: return
                track.trimIn = startOffset
                viewModel.moveAudio(track, inPoint, track.outPoint)
            }

            override fun onTrimRight(index: Int, outPoint: Long) {
                val track = tracks.getOrNull(index) ?: return
                track.trimOut = track.trimIn + (outPoint - track.inPoint)
                viewModel.moveAudio(track, track.inPoint, outPoint)
            }
        }
        trackLayout.onDragDropListener = object : MultiAudioTrackLayout.OnDragDropListener {
            override fun onDragStarted(view: View, index: Int) = viewModel.input.pause()

            override fun canDrop(view: View, position: MultiAudioTrackLayout.ClipPosition, index: Int) = true

            override fun onDrop(view: View, position: MultiAudioTrackLayout.ClipPosition, index: Int, hasChanged: Boolean) {
                val track = tracks.getOrNull(index) ?: return
                if (!hasChanged) return
                val start = (position.start * 1000L / trackLayout.pixelsPerSecond).toLong()
                viewModel.moveAudio(track, start, start + (track.outPoint - track.inPoint))
            }
        }
        viewModel.output.videoImages()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
            .subscribe { refresh() }
    }

    fun setOnExtractAudioListener(listener: () -> Unit) {
        onExtractAudio = listener
    }

    /** The play position (ms): the selected clip can be split only inside it. */
    fun updateProgress(position: Long) {
        val track = viewModel.selectedAudio()
        activity.musicMenuView.setSplitEnabled(track != null && position > track.inPoint && position < track.outPoint)
    }

    private fun refresh() {
        tracks = viewModel.audioTracks()
        // Each clip goes to the first row where it overlaps no clip already placed.
        val ends = LongArray(VideoConstants.VIDEO_AUDIO_TRACK_NUM)
        rows = tracks.map { track ->
            val row = ends.indexOfFirst { it <= track.inPoint }.let { if (it < 0) ends.size - 1 else it }
            ends[row] = track.outPoint
            row
        }
        notifyDataChanged()
    }

    override fun getRowCount() = tracks.size

    override fun createView(layout: ViewGroup, position: Int): View = TextView(layout.context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#3D7DFF"))
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine()
    }

    override fun bindClip(position: Int, params: MultiAudioTrackLayout.ClipParams) {
        val track = tracks[position]
        params.setRow(rows[position])
        params.setDuration(if (track.duration > 0) track.duration else track.outPoint - track.inPoint)
        params.setStartOffset(track.trimIn)
        params.setInPoint(track.inPoint)
        params.setOutPoint(track.outPoint)
        (trackLayout.getChildAt(position) as? TextView)?.text = track.musicInfo?.name
    }

    override fun getDropDrawable(position: Int): Drawable = ColorDrawable(Color.parseColor("#553D7DFF"))

    /** Keeps the clip's name in sight while the clip is scrolled partly out. */
    override fun onViewOffsetChanged(view: View, offset: Int, width: Int) {
        view.setPadding(offset.coerceIn(0, width), 0, 0, 0)
    }

    override fun onDurationChanged(view: View, duration: Long) {}

    override fun onSelectionChanged(view: View) {}

    override fun onRowChanged(view: View, position: Int, mode: Int) {}

    override fun onRecordVoice() {
        viewModel.input.pause()
        activity.showAudioRecordView()
    }

    override fun onVolume() {
        val track = viewModel.selectedAudio() ?: return
        activity.showAudioVolumeSetting(true, track.volume ?: 1f)
    }

    override fun onAddMusic() {
        viewModel.input.pause()
        SelectMusicActivity.open(activity.contextProxy, VideoEditorActivity.REQUEST_CODE_SELECT_MUSIC)
    }

    override fun onCopy() = viewModel.copyAudio()

    override fun onExtract() {
        onExtractAudio?.invoke()
    }

    override fun onDelete() = viewModel.deleteAudio()

    override fun onSplit() = viewModel.splitAudio()

    /** Voice effects belong to recordings: the recording is made again with the recorder. */
    override fun onEffect() = onRecordVoice()
}
