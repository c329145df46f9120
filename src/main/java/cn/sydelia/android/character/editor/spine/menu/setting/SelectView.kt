/*
 * A wheel picker overlay: setData fills the string list, setCurrentIndex chooses a starting entry,
 * and setupWheel builds an ItemAdapter over those items and binds it to a wheel showing three
 * rows. While the wheel moves and when scrolling ends, setTextviewSize enlarges the item view
 * whose text matches the current entry and shrinks the rest. Confirm passes the last settled text
 * to onSelected and hides the view. The listeners set in init read adapter, so setupWheel must run
 * before the wheel scrolls, or the lateinit access throws.
 */
package cn.sydelia.android.character.editor.spine.menu.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sydelia.android.character.R
import com.evneren.lib.app.component.ui.datepicker.views.WheelScrollListener
import com.evneren.lib.app.component.ui.datepicker.views.WheelView
import wheel.WheelAdapterBase

class SelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val viewCache: HashMap<Int, View> = HashMap()

    /**
     * Looks a view up by id once and keeps it; a null result is not stored, so a missing id is
     * searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private lateinit var adapter: ItemAdapter
    /**
     * 选中字体大小
     */
    private val selectedTextSize: Int = 24
    /**
     * 未选中字体大小
     */
    private val normalTextSize: Int = 14
    private var selectedText = ""
    private var currentIndex = 0
    private val items = mutableListOf<String>()
    var onSelected: ((String) -> Unit)? = null
    /**
     * Call after setData and setCurrentIndex, because the wheel position is taken from
     * currentIndex here. The adapter keeps a reference to the same items list.
     */
    fun setupWheel() {
        adapter = ItemAdapter(context, items, currentIndex, selectedTextSize, normalTextSize)
        (findCachedView(R.id.wv_gender) as WheelView).visibleItems = 3
        (findCachedView(R.id.wv_gender) as WheelView).viewAdapter = adapter
        (findCachedView(R.id.wv_gender) as WheelView).currentItem = currentIndex
        setTextviewSize(selectedText, adapter)

    }

    /**
     * With no items, or an index at or past the end, nothing changes; a negative index clamps to
     * 0, so -3 on ["a","b"] selects "a".
     */
    fun setCurrentIndex(index: Int) {
        var index = index
        if (items.isEmpty()) {
            return
        }
        if (index >= items.size) {
            return
        }
        if (index < 0) {
            index = 0
        }
        selectedText = items.getOrNull(index) ?: return
        currentIndex = index
    }

    fun setData(data: Array<String>) {
        items.clear()
        items.addAll(data)
    }

    init {
        inflate(context, R.layout.spine_character_view_select_layout, this)
        (findCachedView(R.id.wv_gender) as WheelView).addScrollingListener(object : WheelScrollListener {
            override fun onScrollingStarted(view: WheelView?) {}
            // Only a settled scroll updates selectedText, which is the value confirm reports.
            override fun onScrollingFinished(wheel: WheelView) {
                selectedText = adapter.getItemText(wheel.currentItem) as String
                setTextviewSize(selectedText, adapter)
            }

        })
        (findCachedView(R.id.wv_gender) as WheelView).addChangingListener { wheel, _, _ ->
            val currentText = adapter.getItemText(wheel.currentItem) as String
            // During motion only the text sizes change; selectedText waits for scrolling to
            // finish.
            setTextviewSize(currentText, adapter)
        }
        (findCachedView(R.id.tv_confirm) as TextView).setOnClickListener {
            onSelected?.invoke(selectedText)
            // Notifies first, then hides; the view stays in the hierarchy.
            visibility = View.GONE
        }
    }


        /**
         * Compares each tracked item view's text with curriedItem. Matches get selectedTextSize
         * (24) and all others get normalTextSize (14), so repeated strings are all enlarged.
         */
        private fun setTextviewSize(curriedItem: String, adapter: ItemAdapter) {
            val views = adapter.testViews
            val size = views.size
            for (i in 0 until size) {
                val currentText = views[i] as TextView
                if (curriedItem == currentText.text.toString()) {
                    currentText.textSize = selectedTextSize.toFloat()
                } else {
                    currentText.textSize = normalTextSize.toFloat()
                }
            }
        }

    /**
     * 选择适配器
     */
    class ItemAdapter(
        context: Context?,
        var items: List<String>,
        itemsVisible: Int,
        selectedTextSize: Int,
        normalTextSize: Int
    ) : WheelAdapterBase(context, R.layout.spine_character_item_select, 0, itemsVisible, selectedTextSize, normalTextSize) {
        override fun getItemsCount(): Int {
            return items.size
        }

        override fun getItemText(index: Int): CharSequence? {
            // An index at or past the list size yields null instead of throwing.
            return if (index < items.size)"${items[index]}" else null
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View {
            return super.getItem(index, cachedView, parent)
        }

        init {
            setItemTextResource(R.id.tempValue)
        }
    }
}
