// Accessors the kotlin-android-extensions plugin generated for layout spdiy_fragment_spine_character_mene_res_list (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.spdiy_fragment_spine_character_mene_res_list

import androidx.fragment.app.Fragment
import cn.sydelia.android.character.R

val Fragment.rv_res_list: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.rv_res_list)
val Fragment.stateful_layout: com.evneren.lib.app.component.ui.stateful.StatefulView get() = view!!.findViewById(R.id.stateful_layout)
