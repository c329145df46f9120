package progress

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.sydelia.video.editor.R
import stateful.StateItemLifecycle

/** A loading state with a progress bar (starting at progress %) and a cancel button that runs onCancel. */
class ProgressStateful(private var progress: Int, private val onCancel: () -> Unit) : StateItemLifecycle {
    private var bar: ProgressBar? = null

    override fun inflate(inflater: LayoutInflater, container: ViewGroup) {
        val context = container.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            progress = this@ProgressStateful.progress
        }
        column.addView(bar, LinearLayout.LayoutParams(context.resources.displayMetrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT))
        column.addView(TextView(context).apply {
            setText(R.string.cancel)
            gravity = Gravity.CENTER
            setOnClickListener { onCancel() }
        })
        container.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setProgress(value: Int) {
        progress = value
        bar?.progress = value
    }
}
