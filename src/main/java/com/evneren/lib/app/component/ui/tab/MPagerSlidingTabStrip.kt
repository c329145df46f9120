package com.evneren.lib.app.component.ui.tab

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A scrolling row of text tabs, the selected one drawn apart. Each tab carries a data object; a tap reports the tab to the
 * click listener and selects it, and selecting a tab other than the current one reports it to the
 * selected listener. clearTab() drops every tab and the selection.
 */
class MPagerSlidingTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    class TabData(val view: TextView) {
        private var data: Any? = null

        fun setData(data: Any?): TabData {
            this.data = data
            return this
        }

        fun getData(): Any? = data
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, tabData: TabData)
    }

    fun interface OnItemSelectedListener {
        fun onItemSelected(view: View, index: Int, tabData: TabData)
    }

    private val container = LinearLayout(context)
    private val tabs = mutableListOf<TabData>()
    private var currentIndex = -1
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemSelectedListener: OnItemSelectedListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        container.orientation = LinearLayout.HORIZONTAL
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        onItemSelectedListener = listener
    }

    fun addTextTab(title: CharSequence?): TabData {
        val view = TextView(context)
        view.text = title
        view.gravity = Gravity.CENTER
        // The selected tab is drawn dark, the others grey.
        view.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()), intArrayOf(0xFF222222.toInt(), 0xFF999999.toInt())))
        val padding = (12 * resources.displayMetrics.density).toInt()
        view.setPadding(padding, 0, padding, 0)
        val tab = TabData(view)
        view.setOnClickListener {
            onItemClickListener?.onItemClick(view, tab)
            setIndex(tabs.indexOf(tab))
        }
        tabs.add(tab)
        container.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        return tab
    }

    fun clearTab() {
        tabs.clear()
        container.removeAllViews()
        currentIndex = -1
    }

    fun setIndex(index: Int) {
        if (index !in tabs.indices || index == currentIndex) {
            return
        }
        currentIndex = index
        tabs.forEachIndexed { i, tab -> tab.view.isSelected = i == index }
        val tab = tabs[index]
        onItemSelectedListener?.onItemSelected(tab.view, index, tab)
    }

    fun getTabViewByIndex(index: Int): View? = tabs.getOrNull(index)?.view
}
