package audiorecord

import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.VideoConstants
import com.evneren.lib.core.common.AppLogger
import editor.VideoEditorViewModel
import editor.addRecordedAudio
import java.io.File

/**
 * Full screen voice recorder: record starts the microphone, stop puts the recording on the timeline at the play position
 * (at most VIDEO_AUDIO_RECORD_DURATION), close leaves without one.
 */
class AudioRecordFragment : Fragment() {

    private val viewModel by activityViewModels<VideoEditorViewModel>()
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val record = TextView(context).apply { setText(R.string.video_editor_record_start) }
        record.setOnClickListener {
            if (recorder == null) {
                if (start()) record.setText(R.string.video_editor_record_stop)
            } else {
                stop()?.let { viewModel.input.addRecordedAudio(it, SystemClock.elapsedRealtime() - startedAt) }
                close()
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isClickable = true
            addView(record)
            addView(TextView(context).apply {
                setText(R.string.cancel)
                setOnClickListener {
                    stop()?.delete()
                    close()
                }
            })
        }
    }

    private fun start(): Boolean {
        val out = File(requireContext().cacheDir, "record_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = MediaRecorder()
        return try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setMaxDuration(VideoConstants.VIDEO_AUDIO_RECORD_DURATION)
            mediaRecorder.setOutputFile(out.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            file = out
            startedAt = SystemClock.elapsedRealtime()
            true
        } catch (e: Exception) {
            AppLogger.error(e)
            mediaRecorder.release()
            false
        }
    }

    /** The recording, or null when none was made. */
    private fun stop(): File? {
        val mediaRecorder = recorder ?: return null
        recorder = null
        return try {
            mediaRecorder.stop()
            file
        } catch (e: RuntimeException) {
            AppLogger.error(e)
            file?.delete()
            null
        } finally {
            mediaRecorder.release()
        }
    }

    private fun close() {
        (view?.parent as? View)?.visibility = View.GONE
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        stop()?.delete()
        super.onDestroyView()
    }

    companion object {
        fun show(fm: FragmentManager, containerId: Int) {
            fm.beginTransaction().replace(containerId, AudioRecordFragment(), AudioRecordFragment::class.java.name).commit()
        }
    }
}
