// Accessors the kotlin-android-extensions plugin generated for layout short_video_activity_edit_animation (the plugin is gone): each finds its view by id.
// draw_rect is the preview's own (layout v_video_editor_preview, inside player_layout).
package kotlinx.android.synthetic.main.short_video_activity_edit_animation

import cn.sydelia.video.editor.R

val android.app.Activity.title_bar: com.evneren.lib.app.component.ui.titlebar.TitleBar get() = findViewById(R.id.title_bar)
val android.app.Activity.fl_content: android.widget.FrameLayout get() = findViewById(R.id.fl_content)
val android.app.Activity.stateful_view_preview: com.evneren.lib.app.component.ui.stateful.StatefulView get() = findViewById(R.id.stateful_view_preview)
val android.app.Activity.player_layout: com.evneren.gugu.modules.short_video.editor.main.widget.VideoEditorPreviewView get() = findViewById(R.id.player_layout)
val android.app.Activity.draw_rect: com.evneren.gugu.modules.short_video.editor.main.widget.DrawRect get() = findViewById(R.id.draw_rect)
val android.app.Activity.tv_scene_template_collect: android.widget.TextView get() = findViewById(R.id.tv_scene_template_collect)
val android.app.Activity.v_preview_bottom: android.view.View get() = findViewById(R.id.v_preview_bottom)
val android.app.Activity.btn_skip_preview: android.widget.TextView get() = findViewById(R.id.btn_skip_preview)
val android.app.Activity.rl_edit_panel: android.widget.RelativeLayout get() = findViewById(R.id.rl_edit_panel)
val android.app.Activity.video_edit_view: com.evneren.gugu.modules.short_video.editor.main.widget.edit.VideoEditView get() = findViewById(R.id.video_edit_view)
val android.app.Activity.tv_audio_empty: android.widget.TextView get() = findViewById(R.id.tv_audio_empty)
val android.app.Activity.tv_drag_tips: android.widget.TextView get() = findViewById(R.id.tv_drag_tips)
val android.app.Activity.tab_music: android.widget.TextView get() = findViewById(R.id.tab_music)
val android.app.Activity.tab_scene: android.widget.TextView get() = findViewById(R.id.tab_scene)
val android.app.Activity.tab_character: android.widget.TextView get() = findViewById(R.id.tab_character)
val android.app.Activity.tab_text: android.widget.TextView get() = findViewById(R.id.tab_text)
val android.app.Activity.fl_menu: android.widget.FrameLayout get() = findViewById(R.id.fl_menu)
val android.app.Activity.sv_menu: android.widget.HorizontalScrollView get() = findViewById(R.id.sv_menu)
val android.app.Activity.btn_menu_back: android.widget.ImageView get() = findViewById(R.id.btn_menu_back)
val android.app.Activity.fl_simple_mode: android.widget.FrameLayout get() = findViewById(R.id.fl_simple_mode)
val android.app.Activity.vq_select: com.evneren.gugu.modules.short_video.editor.main.widget.VideoQualitySelectView get() = findViewById(R.id.vq_select)
val android.app.Activity.fl_bottom_slide_panel: android.widget.FrameLayout get() = findViewById(R.id.fl_bottom_slide_panel)
val android.app.Activity.vev_caption_menu: com.evneren.gugu.modules.short_video.editor.caption.CaptionEditMenuView get() = findViewById(R.id.vev_caption_menu)
val android.app.Activity.fl_fullscreen_frag_container: android.widget.FrameLayout get() = findViewById(R.id.fl_fullscreen_frag_container)
