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
import be.FilePaths
import com.evneren.gugu.data.model.school.LocalVideoInfo
import com.evneren.gugu.data.model.short_video.publish.Category
import com.evneren.gugu.data.model.short_video.publish.Tag
import com.evneren.gugu.modules.short_video.data.DraftJsonLoader
import com.evneren.gugu.modules.short_video.publish.select_tags.SelectTagsDialog
import com.evneren.gugu.modules.short_video.publish.service.PublishShortVideoService
import editor.VideoEditorViewModel
import jc.PublishTaskData
import preview.VideoCompiler
import java.io.File
import editor.leavePublish

/**
 * The compiled video's publish page: its cover, title and tags (SelectTagsDialog); publishing hands the video to
 * PublishShortVideoService, keeps the video as the user's draft and leaves the editor, back returns to editing.
 */
class PublishFragment : Fragment() {

    private val viewModel by activityViewModels<VideoEditorViewModel>()
    private var picked: Triple<Category?, Category?, List<Tag>> = Triple(null, null, emptyList())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = requireArguments()
        val title = EditText(context).apply { setText(args.getString(ARG_TITLE)) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            addView(ImageView(context).apply {
                args.getString(ARG_COVER)?.takeIf { it.isNotEmpty() }?.let { setImageBitmap(android.graphics.BitmapFactory.decodeFile(it)) }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(title)
            addView(TextView(context).apply {
                setText(R.string.short_video_publish_tags)
                setOnClickListener {
                    SelectTagsDialog(requireActivity()).setSelectedTags(picked.first, picked.second, picked.third)
                        .setOnSelectTagsCallback { c1, c2, tags -> picked = Triple(c1, c2, tags.toList()) }.show()
                }
            })
            addView(TextView(context).apply {
                setText(R.string.video_editor_publish)
                setOnClickListener {
                    viewModel.editorData.title = title.text.toString()
                    PublishShortVideoService.launch(context, publishTask(title.text.toString()))
                    viewModel.input.exit(true)
                }
            })
            addView(TextView(context).apply {
                setText(R.string.cancel)
                setOnClickListener { viewModel.input.leavePublish() }
            })
        }
    }

    /** The task: the compiled video and its cover, the video JSON (written next to it), the title and the picked tags. */
    private fun publishTask(title: String): PublishTaskData {
        val args = requireArguments()
        val jsonName = args.getString(ARG_DRAFT_ID) + ".json"
        DraftJsonLoader.save(args.getParcelable(ARG_VIDEO)!!, File(FilePaths.videoJsonDir(), jsonName))
        val video = LocalVideoInfo().apply {
            videoFile = VideoCompiler.outputFile
            coverImageFile = args.getString(ARG_COVER)?.let(::File)
            duration = args.getLong(ARG_DURATION).toInt()
            isFirstFrame = true
        }
        return PublishTaskData(title = title, category = picked.first, subCategory = picked.second, tags = picked.third,
            localVideoInfo = video, videoJsonName = jsonName, coverPath = args.getString(ARG_COVER),
            templateId = args.getParcelable<VideoTemplate>(ARG_TEMPLATE)?.videoTemplateId)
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
