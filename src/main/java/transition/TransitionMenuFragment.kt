package transition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.data.model.short_video.editor.entry.TransitionInfo
import editor.VideoEditorViewModel

/**
 * The transition panel between two scenes: none or one of the transitions the video uses; a tap previews it, confirm
 * keeps it, close drops the preview. The host is the Listener.
 */
class TransitionMenuFragment : Fragment() {

    interface Listener {
        fun previewTransition(transition: TransitionInfo)

        fun onConfirm(preIndex: TransitionInfo?, nextIndex: TransitionInfo?)

        fun onClose()
    }

    private val viewModel by activityViewModels<VideoEditorViewModel>()

    private val listener get() = activity as? Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val current = requireArguments().getParcelable<TransitionInfo>(ARG_INFO)
        var selected: TransitionInfo? = current?.takeIf { !it.id.isNullOrEmpty() }
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val none = TransitionInfo("", context.getString(R.string.video_editor_transition_none), null, null, 0f)
        val used = viewModel.editorData.videoData?.tracks.orEmpty().filterIsInstance<DPSceneTrackData>()
            .mapNotNull { it.transition }.filter { it.id.isNotEmpty() }.distinctBy { it.id }
            .map { TransitionInfo(it.id, it.id, null, it.url, it.duration / 1000f) }
        (listOf(none) + used).forEach { info ->
            column.addView(TextView(context).apply {
                text = info.name
                setOnClickListener {
                    selected = info.takeIf { !it.id.isNullOrEmpty() }
                    listener?.previewTransition(info)
                }
            })
        }
        column.addView(TextView(context).apply {
            setText(R.string.ok)
            setOnClickListener { listener?.onConfirm(null, selected) }
        })
        column.addView(TextView(context).apply {
            setText(R.string.cancel)
            setOnClickListener { listener?.onClose() }
        })
        return column
    }

    companion object {
        private const val ARG_INFO = "info"
        private const val ARG_Y = "y"

        /** info: the transition now between the scenes; y: where on the timeline (ms) it sits. */
        fun newInstance(info: TransitionInfo, y: Float) = TransitionMenuFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_INFO, info)
                putFloat(ARG_Y, y)
            }
        }
    }
}
