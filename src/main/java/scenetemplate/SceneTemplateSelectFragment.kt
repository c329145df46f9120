package scenetemplate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.sydelia.video.editor.R
import cn.sydelia.video.engine.core.data.track.DPSceneTrackData
import com.evneren.gugu.modules.short_video.data.SimpleTemplateInfo
import editor.VideoEditorViewModel

/**
 * The scene template panel: the templates of the video's scenes, one tap previews it on the scene, confirm keeps it
 * (on this scene or, with "apply to all", on every scene), close drops the preview. The host is the Listener.
 */
class SceneTemplateSelectFragment : Fragment() {

    interface Listener {
        fun onSelectSceneTemplate(isOver: Boolean, info: SimpleTemplateInfo)

        fun onConfirmSceneTemplate(applyAll: Boolean, info: SimpleTemplateInfo, videoTemplate: String?)

        fun onCloseSelectSceneTemplate()
    }

    private val viewModel by activityViewModels<VideoEditorViewModel>()

    private val listener get() = activity as? Listener

    private var selected: SimpleTemplateInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val track = requireArguments().getParcelable<DPSceneTrackData>(ARG_TRACK)
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val applyAll = CheckBox(context).apply {
            setText(R.string.video_editor_template_apply_all)
            isChecked = !requireArguments().getBoolean(ARG_IS_CURRENT)
        }
        val templates = viewModel.editorData.videoData?.tracks.orEmpty().filterIsInstance<DPSceneTrackData>()
            .mapNotNull { it.template }.filter { !it.id.isNullOrEmpty() }.distinctBy { it.id }
        selected = templates.firstOrNull { it.id == track?.template?.id }?.let { SimpleTemplateInfo(it.id!!, it.url.orEmpty()) }
        templates.forEach { template ->
            val info = SimpleTemplateInfo(template.id!!, template.url.orEmpty(), template.id!!)
            column.addView(TextView(context).apply {
                text = info.name
                setOnClickListener {
                    selected = info
                    listener?.onSelectSceneTemplate(false, info)
                }
            })
        }
        column.addView(applyAll)
        column.addView(TextView(context).apply {
            setText(R.string.ok)
            setOnClickListener {
                val info = selected
                if (info == null) listener?.onCloseSelectSceneTemplate()
                else listener?.onConfirmSceneTemplate(applyAll.isChecked, info, null)
            }
        })
        column.addView(TextView(context).apply {
            setText(R.string.cancel)
            setOnClickListener { listener?.onCloseSelectSceneTemplate() }
        })
        return column
    }

    companion object {
        private const val ARG_IS_CURRENT = "is_current"
        private const val ARG_TRACK = "track"

        /** isCurrent: opened for the current scene only. */
        fun newInstance(isCurrent: Boolean, track: DPSceneTrackData) = SceneTemplateSelectFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IS_CURRENT, isCurrent)
                putParcelable(ARG_TRACK, track)
            }
        }
    }
}
