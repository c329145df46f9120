// Accessors the kotlin-android-extensions plugin generated for layout short_video_activity_local_video_player (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_activity_local_video_player

import cn.sydelia.video.editor.R

val android.app.Activity.btnBack: android.widget.ImageView get() = findViewById(R.id.btnBack)
val android.app.Activity.v_video: com.evneren.lib.app.component.ui.video.PostVideoView get() = findViewById(R.id.v_video)
