// Accessors the kotlin-android-extensions plugin generated for layout short_video_editor_fragment_scene_script_edit (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_editor_fragment_scene_script_edit

import androidx.fragment.app.Fragment
import cn.sydelia.video.editor.R

val Fragment.rv_script: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.rv_script)
val Fragment.statefulView: com.evneren.lib.app.component.ui.stateful.StatefulView get() = view!!.findViewById(R.id.statefulView)
val Fragment.dialogueEditView: com.evneren.gugu.modules.short_video.editor.script.DialogueEditView get() = view!!.findViewById(R.id.dialogueEditView)
