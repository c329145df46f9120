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

/** The simple mode's character page: the video's cast; a tap opens the cast editor (replace characters and voices). */
class CharacterEditFragment : SafeFragment() {

    private val editorModel by activityViewModels<VideoEditorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        editorModel.editorData.videoData?.globalConfig?.characters.orEmpty().forEach { character ->
            column.addView(TextView(requireContext()).apply {
                text = character.name
                // The page is dark: its rows read in white.
                setTextColor(android.graphics.Color.WHITE)
                setOnClickListener { editorModel.getCameraEditOperator().openCharacterSetting() }
            })
        }
        return ScrollView(requireContext()).apply { addView(column) }
    }
}
