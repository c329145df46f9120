// Accessors the kotlin-android-extensions plugin generated for layout layout_caption_edit_menu_view (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.layout_caption_edit_menu_view.view

import cn.sydelia.video.editor.R

val android.view.View.et_input: android.widget.EditText get() = findViewById(R.id.et_input)
val android.view.View.iv_clear: android.widget.ImageView get() = findViewById(R.id.iv_clear)
val android.view.View.vp_content: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.vp_content)
val android.view.View.tabLayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.tabLayout)
