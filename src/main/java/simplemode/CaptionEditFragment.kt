package simplemode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.evneren.lib.app.component.fragment.SafeFragment
import editor.VideoEditorViewModel
import editor.editSceneCaption
import io.reactivex.android.schedulers.AndroidSchedulers

/** The simple mode's caption page: the scenes' captions in order; a tap opens that caption in the caption editor. */
class CaptionEditFragment : SafeFragment() {

    private val editorModel by activityViewModels<VideoEditorViewModel>()
    private val modeModel by activityViewModels<SimpleModeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        modeModel.getCaptionStore().listChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { captions ->
                column.removeAllViews()
                captions.forEach { item ->
                    column.addView(TextView(requireContext()).apply {
                        text = item.text
                        // The page is dark: its rows read in white.
                        setTextColor(android.graphics.Color.WHITE)
                        setOnClickListener { editorModel.input.editSceneCaption(item.sceneId) }
                    })
                }
            }
        return ScrollView(requireContext()).apply { addView(column) }
    }
}
