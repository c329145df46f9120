// Accessors the kotlin-android-extensions plugin generated for layout layout_caption_animation_view (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.layout_caption_animation_view.view

import cn.sydelia.video.editor.R

val android.view.View.vp_content0: com.evneren.lib.app.component.ui.pager.CanScrollViewPager get() = findViewById(R.id.vp_content0)
val android.view.View.cts_anim_time: com.evneren.gugu.modules.short_video.editor.caption.CaptionTwoDirectionSeekBarViewLayout get() = findViewById(R.id.cts_anim_time)
val android.view.View.csb_anim_time: com.evneren.gugu.modules.short_video.editor.caption.CaptionSeekBarViewLayout get() = findViewById(R.id.csb_anim_time)
val android.view.View.tv_in_anim: android.widget.TextView get() = findViewById(R.id.tv_in_anim)
val android.view.View.tv_out_anim: android.widget.TextView get() = findViewById(R.id.tv_out_anim)
val android.view.View.tv_loop_anim: android.widget.TextView get() = findViewById(R.id.tv_loop_anim)
