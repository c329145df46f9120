// Accessors the kotlin-android-extensions plugin generated for layout editor_movie_script_view_actor_voice (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.editor_movie_script_view_actor_voice.view

import cn.sydelia.video.editor.R

val android.view.View.tv_name: android.widget.TextView get() = findViewById(R.id.tv_name)
val android.view.View.iv_loading: android.widget.ImageView get() = findViewById(R.id.iv_loading)
val android.view.View.svga_playing: com.evneren.lib.app.component.ui.views.PagViewWrap get() = findViewById(R.id.svga_playing)
