package publish

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.editor.main.data.VideoQualityConfig
import editor.VideoEditorViewModel
import editor.cancelCompile

/** Full screen while the video is compiled at the chosen size and frame rate; cancel stops the compile. */
class CompileFragment : Fragment() {

    private val viewModel by activityViewModels<VideoEditorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = requireArguments().getParcelable<VideoQualityConfig>(ARG_CONFIG) ?: VideoQualityConfig()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            isClickable = true
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = getString(R.string.video_editor_compiling, config.with, config.height, config.fps)
            })
            addView(TextView(context).apply {
                setText(R.string.cancel)
                setOnClickListener { viewModel.input.cancelCompile() }
            })
        }
    }

    companion object {
        private const val ARG_CONFIG = "config"

        fun newInstance(config: VideoQualityConfig) = CompileFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_CONFIG, config) }
        }
    }
}
