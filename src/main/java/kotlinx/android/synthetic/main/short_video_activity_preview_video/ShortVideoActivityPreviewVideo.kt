// Accessors the kotlin-android-extensions plugin generated for layout short_video_activity_preview_video (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_activity_preview_video

import cn.sydelia.video.editor.R

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById(R.id.iv_back)
val android.app.Activity.fl_show_video: android.widget.FrameLayout get() = findViewById(R.id.fl_show_video)
val android.app.Activity.surface_view: android.view.SurfaceView get() = findViewById(R.id.surface_view)
val android.app.Activity.iv_start: android.widget.ImageView get() = findViewById(R.id.iv_start)
val android.app.Activity.sb_video_progress: android.widget.SeekBar get() = findViewById(R.id.sb_video_progress)
val android.app.Activity.btn_selected: android.widget.TextView get() = findViewById(R.id.btn_selected)
