// Accessors the kotlin-android-extensions plugin generated for layout short_video_editor_view_script_dialogue_item (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_editor_view_script_dialogue_item.view

import cn.sydelia.video.editor.R

val android.view.View.tv_shot_name: android.widget.TextView get() = findViewById(R.id.tv_shot_name)
val android.view.View.iv_avatar: android.widget.ImageView get() = findViewById(R.id.iv_avatar)
val android.view.View.tv_name: android.widget.TextView get() = findViewById(R.id.tv_name)
val android.view.View.iv_bubble_type: android.widget.TextView get() = findViewById(R.id.iv_bubble_type)
val android.view.View.tv_dialogue_content: android.widget.TextView get() = findViewById(R.id.tv_dialogue_content)
val android.view.View.iv_insert_dialogue: android.widget.TextView get() = findViewById(R.id.iv_insert_dialogue)
val android.view.View.iv_delete_dialogue: android.widget.TextView get() = findViewById(R.id.iv_delete_dialogue)
val android.view.View.tv_cancel_edit: android.widget.TextView get() = findViewById(R.id.tv_cancel_edit)
