// Accessors the kotlin-android-extensions plugin generated for layout layout_transition_seek_bar_view (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.layout_transition_seek_bar_view.view

import cn.sydelia.video.editor.R

val android.view.View.tv_time: android.widget.TextView get() = findViewById(R.id.tv_time)
val android.view.View.sb_time: android.widget.SeekBar get() = findViewById(R.id.sb_time)
val android.view.View.tv_slow: android.widget.TextView get() = findViewById(R.id.tv_slow)
