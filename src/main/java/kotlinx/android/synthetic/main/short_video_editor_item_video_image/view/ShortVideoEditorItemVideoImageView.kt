// Accessors the kotlin-android-extensions plugin generated for layout short_video_editor_item_video_image (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_editor_item_video_image.view

import cn.sydelia.video.editor.R

val android.view.View.fl_drag_root: android.widget.FrameLayout get() = findViewById(R.id.fl_drag_root)
val android.view.View.vdl_drag_layout: com.evneren.gugu.modules.short_video.editor.main.widget.edit.VideoDragLayout get() = findViewById(R.id.vdl_drag_layout)
val android.view.View.tv_duration: android.widget.TextView get() = findViewById(R.id.tv_duration)
val android.view.View.v_placeholder: android.view.View get() = findViewById(R.id.v_placeholder)
val android.view.View.v_placeholder_stroke: android.view.View get() = findViewById(R.id.v_placeholder_stroke)
val android.view.View.v_mask: android.view.View get() = findViewById(R.id.v_mask)
