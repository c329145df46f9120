// Accessors the kotlin-android-extensions plugin generated for layout short_video_publish_select_tags_view_include_tab (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_publish_select_tags_view_include_tab.view

import cn.sydelia.video.editor.R

val android.view.View.ll_first_category: android.widget.LinearLayout get() = findViewById(R.id.ll_first_category)
val android.view.View.tv_first_category: android.widget.TextView get() = findViewById(R.id.tv_first_category)
val android.view.View.ll_second_category: android.widget.LinearLayout get() = findViewById(R.id.ll_second_category)
val android.view.View.tv_second_category: android.widget.TextView get() = findViewById(R.id.tv_second_category)
val android.view.View.ll_tags: android.widget.LinearLayout get() = findViewById(R.id.ll_tags)
val android.view.View.tv_tags: android.widget.TextView get() = findViewById(R.id.tv_tags)
