package simplemode

import android.view.View
import cn.sydelia.video.editor.R
import com.evneren.gugu.modules.short_video.editor.main.VideoEditorActivity
import com.evneren.gugu.modules.short_video.editor.simple.SimpleModeFragment
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows the editor in its mode: basic mode opens the simple mode page over the edit panel (its "more" shows the full
 * editor until back); advanced mode shows the edit panel only.
 */
class EditorModeSwitcher(private val activity: VideoEditorActivity) {

    fun setup() {
        val simple = activity.findViewById<View>(R.id.fl_simple_mode)
        if (!activity.viewModel.editorData.isBasicMode) {
            simple.visibility = View.GONE
            return
        }
        val fm = activity.supportFragmentManager
        if (fm.findFragmentById(R.id.fl_simple_mode) == null) {
            fm.beginTransaction().replace(R.id.fl_simple_mode, SimpleModeFragment()).commit()
        }
        activity.simpleModeViewModel.output.moreOpenChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
            .subscribe { more -> simple.visibility = if (more) View.GONE else View.VISIBLE }
    }
}
