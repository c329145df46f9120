// Accessors the kotlin-android-extensions plugin generated for layout short_video_dialog_select_tags (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_dialog_select_tags

import cn.sydelia.video.editor.R

val android.app.Dialog.iv_close: android.widget.ImageView get() = findViewById(R.id.iv_close)
val android.app.Dialog.ll_tab_classify: com.evneren.gugu.modules.short_video.publish.select_tags.SelectTagsTabView get() = findViewById(R.id.ll_tab_classify)
val android.app.Dialog.stateful_view: com.evneren.lib.app.component.ui.stateful.StatefulView get() = findViewById(R.id.stateful_view)
val android.app.Dialog.rv_categorys: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_categorys)
val android.app.Dialog.rv_tags: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_tags)
val android.app.Dialog.layout_submit: android.view.View get() = findViewById(R.id.layout_submit)
val android.app.Dialog.btn_submit: android.widget.TextView get() = findViewById(R.id.btn_submit)
