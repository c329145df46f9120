// Accessors the kotlin-android-extensions plugin generated for layout short_video_activity_extract_music (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_activity_extract_music

import cn.sydelia.video.editor.R

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById(R.id.iv_back)
val android.app.Activity.ll_tips: android.widget.LinearLayout get() = findViewById(R.id.ll_tips)
val android.app.Activity.tv_permissions_tips: android.widget.TextView get() = findViewById(R.id.tv_permissions_tips)
val android.app.Activity.iv_close_tips: android.widget.ImageView get() = findViewById(R.id.iv_close_tips)
val android.app.Activity.stateful_layout: com.evneren.lib.app.component.ui.stateful.StatefulView get() = findViewById(R.id.stateful_layout)
val android.app.Activity.rv_video: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_video)
val android.app.Activity.btn_import: android.widget.TextView get() = findViewById(R.id.btn_import)
