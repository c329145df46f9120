package com.evneren.lib.app.component.ui.tag

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out in lines at the positions the measuring pass stored in their
 * [LayoutParams]. [childOrientation] 0 fills lines left to right, any other value top to bottom;
 * at most [maxLines] lines are shown.
 */
open class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    var childOrientation: Int = 0
    var maxLines: Int = Int.MAX_VALUE
    var lastVisibleIndex: Int = -1
    private var ellipsize = false

    open fun setEllipsize(ellipsize: Boolean) {
        this.ellipsize = ellipsize
        requestLayout()
    }

    /** Space a child takes beside it on its line. */
    protected fun getHorizontalMargin(lp: LayoutParams): Int = lp.leftMargin + lp.rightMargin

    protected fun getVerticalMargin(lp: LayoutParams): Int = lp.topMargin + lp.bottomMargin

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as LayoutParams
            child.layout(lp.x, lp.y, lp.x + child.measuredWidth, lp.y + child.measuredHeight)
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    override fun generateDefaultLayoutParams() = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?) = LayoutParams(p)

    /** [newLine] makes the child start a line; x and y are where the measuring pass put it. */
    class LayoutParams : MarginLayoutParams {
        var newLine = false
        var x = 0
            private set
        var y = 0
            private set

        constructor(width: Int, height: Int) : super(width, height)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(source: ViewGroup.LayoutParams?) : super(source)

        fun setPosition(x: Int, y: Int) {
            this.x = x
            this.y = y
        }
    }
}
