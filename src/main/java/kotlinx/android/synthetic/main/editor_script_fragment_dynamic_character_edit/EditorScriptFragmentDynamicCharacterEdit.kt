// Accessors the kotlin-android-extensions plugin generated for layout editor_script_fragment_dynamic_character_edit (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.editor_script_fragment_dynamic_character_edit

import androidx.fragment.app.Fragment
import cn.sydelia.android.character.R

val Fragment.ll_play_voice: android.widget.LinearLayout get() = view!!.findViewById(R.id.ll_play_voice)
val Fragment.pb_preview_loading: android.widget.ProgressBar get() = view!!.findViewById(R.id.pb_preview_loading)
val Fragment.preview_image: android.widget.ImageView get() = view!!.findViewById(R.id.preview_image)
val Fragment.rv_action_list: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.rv_action_list)
val Fragment.stateful_layout: com.evneren.lib.app.component.ui.stateful.StatefulView get() = view!!.findViewById(R.id.stateful_layout)
val Fragment.titleBar: com.evneren.lib.app.component.ui.titlebar.TitleBar get() = view!!.findViewById(R.id.titleBar)
