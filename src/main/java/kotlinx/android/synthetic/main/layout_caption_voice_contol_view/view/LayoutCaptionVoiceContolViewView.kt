// Accessors the kotlin-android-extensions plugin generated for layout layout_caption_voice_contol_view (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.layout_caption_voice_contol_view.view

import cn.sydelia.video.editor.R

val android.view.View.iv_voice: android.widget.ImageView get() = findViewById(R.id.iv_voice)
