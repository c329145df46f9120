// Accessors the kotlin-android-extensions plugin generated for layout activity_crop (the plugin is gone): each finds its view by id.
package kotlinx.android.synthetic.main.activity_crop

import android.app.Activity
import cn.sydelia.lib.photo.R

val Activity.title_bar: com.evneren.lib.app.component.ui.titlebar.TitleBar get() = findViewById(R.id.title_bar)
val Activity.crop_image_view: cn.sydelia.lib.photo.crop.view.CropImageView get() = findViewById(R.id.crop_image_view)
val Activity.overlay_view: cn.sydelia.lib.photo.crop.view.CropOverlayView get() = findViewById(R.id.overlay_view)
val Activity.rl_crop_root: android.widget.RelativeLayout get() = findViewById(R.id.rl_crop_root)
val Activity.cutView: android.widget.LinearLayout get() = findViewById(R.id.cutView)
val Activity.tv_scale_value: android.widget.TextView get() = findViewById(R.id.tv_scale_value)
val Activity.scale_scroll_wheel: cn.sydelia.lib.photo.crop.view.HorizontalProgressWheelView get() = findViewById(R.id.scale_scroll_wheel)
val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.seekbar: android.widget.SeekBar get() = findViewById(R.id.seekbar)
val Activity.tv_cut: android.widget.TextView get() = findViewById(R.id.tv_cut)
val Activity.tv_filter: android.widget.TextView get() = findViewById(R.id.tv_filter)
val Activity.view_indicator_line: android.view.View get() = findViewById(R.id.view_indicator_line)
