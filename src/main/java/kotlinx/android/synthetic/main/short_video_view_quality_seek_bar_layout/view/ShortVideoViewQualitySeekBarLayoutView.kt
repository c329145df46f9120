// Accessors the kotlin-android-extensions plugin generated for layout short_video_view_quality_seek_bar_layout (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_view_quality_seek_bar_layout.view

import cn.sydelia.video.editor.R

val android.view.View.vq_seek_bar: com.evneren.gugu.modules.short_video.editor.main.widget.VideoQualitySeekBar get() = findViewById(R.id.vq_seek_bar)
val android.view.View.ll_text_container: android.widget.LinearLayout get() = findViewById(R.id.ll_text_container)
val android.view.View.tv_title: android.widget.TextView get() = findViewById(R.id.tv_title)
