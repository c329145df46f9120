// Accessors the kotlin-android-extensions plugin generated for layout short_video_publish_select_tags_item_tag (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_publish_select_tags_item_tag.view

import cn.sydelia.video.editor.R

val android.view.View.tv_tag: android.widget.TextView get() = findViewById(R.id.tv_tag)
