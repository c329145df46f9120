// Accessors the kotlin-android-extensions plugin generated for layout short_video_music_view_music_tab (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_music_view_music_tab.view

import cn.sydelia.video.editor.R

val android.view.View.ll_tab_recommend: android.widget.LinearLayout get() = findViewById(R.id.ll_tab_recommend)
val android.view.View.v_line_0: android.view.View get() = findViewById(R.id.v_line_0)
val android.view.View.ll_tab_upload: android.widget.LinearLayout get() = findViewById(R.id.ll_tab_upload)
val android.view.View.v_line_1: android.view.View get() = findViewById(R.id.v_line_1)
