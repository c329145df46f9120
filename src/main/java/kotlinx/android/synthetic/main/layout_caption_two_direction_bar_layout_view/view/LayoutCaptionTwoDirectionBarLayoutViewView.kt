// Accessors the kotlin-android-extensions plugin generated for layout layout_caption_two_direction_bar_layout_view (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.layout_caption_two_direction_bar_layout_view.view

import cn.sydelia.video.editor.R

val android.view.View.ctd_anim_time: com.evneren.gugu.modules.short_video.editor.caption.CaptionTwoDirectionSeekBar get() = findViewById(R.id.ctd_anim_time)
