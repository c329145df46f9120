package colorpicker

import android.view.View
import com.evneren.lib.recyclerview.ItemViewDelegate
import com.evneren.lib.recyclerview.ViewHelper
import cn.sydelia.video.editor.R

/**
 * A palette entry (an ARGB colour) as a swatch, checked when the callback says so; a tap picks that entry.
 */
open class ColorSelectListener(
    protected val callback: ColorPickCallback,
    private val style: ColorItemStyle = ColorItemStyle.DEFAULT
) : ItemViewDelegate<Int>() {

    override fun getItemViewType(item: Int): Int = style.layoutId

    override fun bind(helper: ViewHelper, item: Int, position: Int) {
        helper.getView<View>(R.id.v_color).setBackgroundColor(item)
        helper.setVisible(R.id.iv_checked, callback.isChecked(position))
    }

    override fun notifyItemEvent(item: Int, position: Int) {
        callback.onColorPicked(position, item)
    }
}

/**
 * Like ColorSelectListener, but a tap on the checked entry clears the choice: it reports no entry (-1) and colour 0.
 */
class ColorClickListener(callback: ColorPickCallback) : ColorSelectListener(callback) {

    override fun notifyItemEvent(item: Int, position: Int) {
        if (callback.isChecked(position)) {
            callback.onColorPicked(-1, 0)
        } else {
            callback.onColorPicked(position, item)
        }
    }
}
