// Accessors the kotlin-android-extensions plugin generated for layout short_video_view_video_quality_select (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_view_video_quality_select.view

import cn.sydelia.video.editor.R

val android.view.View.vq_seek_pix: com.evneren.gugu.modules.short_video.editor.main.widget.VideoQualitySeekBarLayout get() = findViewById(R.id.vq_seek_pix)
val android.view.View.vq_seek_fps: com.evneren.gugu.modules.short_video.editor.main.widget.VideoQualitySeekBarLayout get() = findViewById(R.id.vq_seek_fps)
val android.view.View.v_mask: android.view.View get() = findViewById(R.id.v_mask)
val android.view.View.v_holder_end: android.view.View get() = findViewById(R.id.v_holder_end)
