package publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.sydelia.video.engine.core.data.DPVideoData
import androidx.fragment.app.activityViewModels
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.data.MovieEditSource
import com.evneren.gugu.modules.short_video.editor.main.data.VideoQualityConfig
import com.evneren.gugu.modules.short_video.editor.main.data.VideoTemplate
import editor.VideoEditorViewModel
import editor.leavePublish

/**
 * The compiled video's publish page: its cover and title; publishing keeps the video as the user's draft and leaves the
 * editor, back returns to editing.
 */
class PublishFragment : Fragment() {

    private val viewModel by activityViewModels<VideoEditorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = requireArguments()
        val title = EditText(context).apply { setText(args.getString(ARG_TITLE)) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            addView(ImageView(context).apply {
                args.getString(ARG_COVER)?.takeIf { it.isNotEmpty() }?.let { setImageURI(android.net.Uri.fromFile(java.io.File(it))) }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(title)
            addView(TextView(context).apply {
                setText(R.string.video_editor_publish)
                setOnClickListener {
                    viewModel.editorData.title = title.text.toString()
                    viewModel.input.exit(true)
                }
            })
            addView(TextView(context).apply {
                setText(R.string.cancel)
                setOnClickListener { viewModel.input.leavePublish() }
            })
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DURATION = "duration"
        private const val ARG_IS_EDIT = "is_edit"
        private const val ARG_DRAFT_ID = "draft_id"
        private const val ARG_FROM = "from"
        private const val ARG_TEMPLATE = "template"
        private const val ARG_TIME = "time"
        private const val ARG_QUALITY = "quality"
        private const val ARG_COVER = "cover"
        private const val ARG_VIDEO = "video"

        fun newInstance(
            title: String, duration: Long, isEdit: Boolean, draftId: String, from: MovieEditSource, template: VideoTemplate?,
            time: Long, videoData: DPVideoData, quality: VideoQualityConfig, coverPath: String?
        ): Fragment? {
            // A video without tracks has nothing to publish.
            if (videoData.tracks.isEmpty()) return null
            return PublishFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putLong(ARG_DURATION, duration)
                    putBoolean(ARG_IS_EDIT, isEdit)
                    putString(ARG_DRAFT_ID, draftId)
                    putSerializable(ARG_FROM, from)
                    putParcelable(ARG_TEMPLATE, template)
                    putLong(ARG_TIME, time)
                    putParcelable(ARG_VIDEO, videoData)
                    putParcelable(ARG_QUALITY, quality)
                    putString(ARG_COVER, coverPath)
                }
            }
        }
    }
}
