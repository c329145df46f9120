// Accessors the kotlin-android-extensions plugin generated for layout short_video_music_dialog_edit_song_name (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.short_video_music_dialog_edit_song_name

import cn.sydelia.video.editor.R

val android.app.Dialog.et_edit_name: android.widget.EditText get() = findViewById(R.id.et_edit_name)
val android.app.Dialog.iv_clear_word: android.widget.ImageView get() = findViewById(R.id.iv_clear_word)
val android.app.Dialog.tv_cancel: android.widget.TextView get() = findViewById(R.id.tv_cancel)
val android.app.Dialog.tv_ok: android.widget.TextView get() = findViewById(R.id.tv_ok)
val android.app.Dialog.sfv_dialog: com.evneren.lib.app.component.ui.stateful.StatefulView get() = findViewById(R.id.sfv_dialog)
