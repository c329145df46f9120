// Accessors the kotlin-android-extensions plugin generated for layout short_video_activity_voice_select (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_activity_voice_select

import cn.sydelia.video.editor.R

val android.app.Activity.iv_back: android.widget.ImageView get() = findViewById(R.id.iv_back)
val android.app.Activity.tv_close_voice: android.widget.TextView get() = findViewById(R.id.tv_close_voice)
val android.app.Activity.stateful_view: com.evneren.lib.app.component.ui.stateful.StatefulView get() = findViewById(R.id.stateful_view)
val android.app.Activity.tabLayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tabLayout)
val android.app.Activity.viewPager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.viewPager)
