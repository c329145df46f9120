// Accessors the kotlin-android-extensions plugin generated for layout short_video_music_dialog_music_permission (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_music_dialog_music_permission

import cn.sydelia.video.editor.R

val android.app.Dialog.tv_permission_content: android.widget.TextView get() = findViewById(R.id.tv_permission_content)
val android.app.Dialog.tv_cancel: android.widget.TextView get() = findViewById(R.id.tv_cancel)
val android.app.Dialog.tv_ok: android.widget.TextView get() = findViewById(R.id.tv_ok)
