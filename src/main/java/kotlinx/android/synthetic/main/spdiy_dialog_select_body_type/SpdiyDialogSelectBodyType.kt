// Accessors the kotlin-android-extensions plugin generated for layout spdiy_dialog_select_body_type (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.spdiy_dialog_select_body_type

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import cn.sydelia.android.character.R

val View.stateful_layout: com.evneren.lib.app.component.ui.stateful.StatefulView get() = findViewById(R.id.stateful_layout)
val Dialog.stateful_layout: com.evneren.lib.app.component.ui.stateful.StatefulView get() = findViewById(R.id.stateful_layout)
val Fragment.stateful_layout: com.evneren.lib.app.component.ui.stateful.StatefulView get() = view!!.findViewById(R.id.stateful_layout)
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.recyclerView)
