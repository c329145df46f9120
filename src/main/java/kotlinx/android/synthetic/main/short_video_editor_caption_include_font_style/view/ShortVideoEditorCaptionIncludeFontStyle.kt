// Accessors the kotlin-android-extensions plugin generated for layout short_video_editor_caption_include_font_style (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_editor_caption_include_font_style.view

import cn.sydelia.video.editor.R

val android.view.View.tv_label_attribute: android.widget.TextView get() = findViewById(R.id.tv_label_attribute)
val android.view.View.tv_border_attribute: android.widget.TextView get() = findViewById(R.id.tv_border_attribute)
val android.view.View.ll_label_attribute: android.widget.LinearLayout get() = findViewById(R.id.ll_label_attribute)
val android.view.View.ll_border_attribute: android.widget.LinearLayout get() = findViewById(R.id.ll_border_attribute)
val android.view.View.rv_label_color: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_label_color)
val android.view.View.rv_border_color: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_border_color)
val android.view.View.seekbar_label_alpha: android.widget.SeekBar get() = findViewById(R.id.seekbar_label_alpha)
val android.view.View.seekbar_border_width: android.widget.SeekBar get() = findViewById(R.id.seekbar_border_width)
val android.view.View.seekbar_border_alpha: android.widget.SeekBar get() = findViewById(R.id.seekbar_border_alpha)
val android.view.View.tv_font_bold: android.widget.TextView get() = findViewById(R.id.tv_font_bold)
val android.view.View.tv_font_italic: android.widget.TextView get() = findViewById(R.id.tv_font_italic)
val android.view.View.tv_font_shadow: android.widget.TextView get() = findViewById(R.id.tv_font_shadow)
val android.view.View.tv_spacing_normal: android.widget.TextView get() = findViewById(R.id.tv_spacing_normal)
val android.view.View.tv_spacing_medium: android.widget.TextView get() = findViewById(R.id.tv_spacing_medium)
val android.view.View.tv_spacing_large: android.widget.TextView get() = findViewById(R.id.tv_spacing_large)
