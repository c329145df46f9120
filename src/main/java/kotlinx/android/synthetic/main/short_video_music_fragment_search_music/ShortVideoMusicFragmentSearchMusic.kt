// Accessors the kotlin-android-extensions plugin generated for layout short_video_music_fragment_search_music (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_music_fragment_search_music

import androidx.fragment.app.Fragment
import cn.sydelia.video.editor.R

val Fragment.cl_content: android.view.View get() = view!!.findViewById(R.id.cl_content)
val Fragment.iv_back: android.widget.ImageView get() = view!!.findViewById(R.id.iv_back)
val Fragment.tv_search: android.widget.TextView get() = view!!.findViewById(R.id.tv_search)
val Fragment.iv_clear_word: android.widget.ImageView get() = view!!.findViewById(R.id.iv_clear_word)
val Fragment.et_search_music: android.widget.EditText get() = view!!.findViewById(R.id.et_search_music)
val Fragment.sv_state: com.evneren.lib.app.component.ui.stateful.StatefulView get() = view!!.findViewById(R.id.sv_state)
val Fragment.rv_search_result: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.rv_search_result)
