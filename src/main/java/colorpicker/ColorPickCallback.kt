package colorpicker

import cn.sydelia.video.editor.R

/** What a colour list reports to its owner: the picked palette entry (element) and its colour, and which entry is checked. */
interface ColorPickCallback {

    fun onColorPicked(element: Int, color: Int)

    fun isChecked(element: Int): Boolean
}

/** How a colour entry is drawn: the row layout (a swatch and its check mark). */
enum class ColorItemStyle(val layoutId: Int) {
    DEFAULT(R.layout.short_video_item_caption_color)
}
