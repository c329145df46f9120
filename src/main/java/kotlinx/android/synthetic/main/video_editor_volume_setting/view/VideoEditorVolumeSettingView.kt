// Accessors the kotlin-android-extensions plugin generated for layout video_editor_volume_setting (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.video_editor_volume_setting.view

import cn.sydelia.video.editor.R

val android.view.View.sb_volume: android.widget.SeekBar get() = findViewById(R.id.sb_volume)
val android.view.View.iv_confirm: android.widget.ImageView get() = findViewById(R.id.iv_confirm)
