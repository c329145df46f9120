/*
 * Lays children out in wrapped lines limited to maxLines: on overflow a footer child is shown, and
 * when collapsed the overflowing children are hidden and the footer takes the last visible child's
 * place. onMeasure does all of this, storing each child's position via setPosition and changing
 * child visibility, so each pass re-shows non-footer children hidden by the previous pass.
 * setExpanded switches mode, re-shows hidden children and requests layout. A childOrientation
 * other than 0 swaps the main and cross axes in the arithmetic.
 */
package com.evneren.lib.app.component.ui.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.evneren.gugu.app.base.R

class ExpandableFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FlowLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the footerView attribute; -1 when unset, which turns off all footer handling.
     */
    val footerViewId: Int

    var isExpanded = true
        private set
    init {
        context.obtainStyledAttributes(attrs, R.styleable.ExpandableFlowLayout).apply {
            try {
                footerViewId = getResourceId(R.styleable.ExpandableFlowLayout_footerView, -1)
                isExpanded = getBoolean(R.styleable.ExpandableFlowLayout_isExpanded, isExpanded)
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 计算出所有的childView的宽和高
        var sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingRight - paddingLeft
        var sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        var modeWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        var modeHeight = View.MeasureSpec.getMode(heightMeasureSpec)
        // From here sizeWidth and modeWidth describe the main axis (line length), and the height
        // values describe the cross axis.
        if (childOrientation != 0) {
            sizeWidth = sizeHeight.also { sizeHeight = sizeWidth }
            modeWidth = modeHeight.also { modeHeight = modeWidth }
        }

        val childCnt = childCount

        // 处理 footer 不应显示作为视图内容时的情况
        if (footerViewId != -1) {
            val footerView = findViewById<View>(footerViewId)
            // Moves the footer to the end of the child list, so it is measured after every content
            // child.
            if (footerView != null && getChildAt(childCount - 1) != footerView) {
                removeView(footerView)
                addView(footerView) // 放到最后
            }
        }

        var lineCount = 1 // 当前行数
        // 0: 未超出行数限制; 1: 超出且已展开; 2: 超出且已收起
        var clampState = 0
        var mWidth = 0 // 记录最宽行的占有宽度
        var mTotalUsedHeight = 0
        var lineWidth = 0 // 每行已使用宽度
        var lineHeight = 0 // 每行的高度(含间距)
        var lineMaxHeight = 0 // 每行的高度(不含间距)
        var mHeight = 0 // 之前各行的总高度

        for (i in 0 until childCnt) {
            val childView = getChildAt(i)
            // 重新显示上次测量时隐藏的view, 由本次测量决定是否隐藏
            if (childView.id != footerViewId && childView.visibility == View.GONE) {
                childView.visibility = View.VISIBLE
            }
            // The cast requires every child to carry this layout's LayoutParams; any other type
            // throws ClassCastException.
            val lp = childView.layoutParams as LayoutParams
            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
                widthMeasureSpec,
                paddingLeft + paddingRight, lp.width
            )
            val childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(
                heightMeasureSpec,
                paddingTop + paddingBottom, lp.height
            )
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            val horizontalMargin = getHorizontalMargin(lp)
            var cHeight = getVerticalMargin(lp)

            var childMeasuredWidth = childView.measuredWidth
            val measuredHeight = childView.measuredHeight
            val childMeasuredHeight: Int
            val cWidth: Int
            // 竖直排列时交换主轴与交叉轴
            if (childOrientation == 0) {
                childMeasuredHeight = measuredHeight
                cWidth = horizontalMargin
            } else {
                cWidth = cHeight
                childMeasuredHeight = childMeasuredWidth
                childMeasuredWidth = measuredHeight
                cHeight = horizontalMargin
            }

            // lineEnd is where this child would end on the current line, and lineWidth adds its
            // trailing margin: used 120, child 80 and margin 10 give lineEnd 200 and lineWidth
            // 210.
            var lineEnd = lineWidth + childMeasuredWidth
            lineWidth = lineEnd + cWidth

            //如果已经需要换行
            if (lp.newLine || (modeWidth != View.MeasureSpec.UNSPECIFIED && lineEnd > sizeWidth)) {
                if (lineCount >= maxLines) {
                    if (!isExpanded) {
                        // 收起时超出行数的view全部隐藏
                        childView.visibility = View.GONE
                        clampState = 2
                        continue
                    }
                    clampState = 1
                }
                // Without overflow, a footer that would start a new line is left unplaced; it is
                // hidden after the loop.
                if (clampState == 0 && childView.id == footerViewId) {
                    continue
                }
                // The finished line's height, margins included, becomes the cross-axis offset of
                // the new line.
                lineCount++
                mHeight += lineHeight

                // 重置行宽 行高
                lineHeight = childMeasuredHeight + cHeight
                lineWidth = childMeasuredWidth + cWidth
                lineMaxHeight = childMeasuredHeight
                lineEnd = childMeasuredWidth
            }
            lineHeight = lineHeight.coerceAtLeast(cHeight + childMeasuredHeight)
            lineMaxHeight = lineMaxHeight.coerceAtLeast(childMeasuredHeight)

            val left: Int
            val top: Int
            if (childOrientation == 0) {
                // The child starts at lineEnd minus its size: lineEnd 200 and width 80 place it at
                // 120 after padding.
                left = paddingLeft + lineEnd - childMeasuredWidth
                top = paddingTop + mHeight
            } else {
                left = paddingLeft + mHeight
                top = paddingTop + lineEnd - measuredHeight
            }
            lp.setPosition(left, top)
            mWidth = maxOf(mWidth, lineEnd)
            // Overwritten for each placed child, so it ends as the last line's offset plus its
            // tallest child without margins.
            mTotalUsedHeight = mHeight + lineMaxHeight
            lastVisibleIndex = i
        }

        // findViewById returns null for -1 (View.NO_ID), so nothing here runs when no footer id is
        // set.
        val footerView = findViewById<View>(footerViewId)
        if (footerView != null) {
            footerView.visibility = View.GONE
            if (clampState > 0) {
                footerView.visibility = View.VISIBLE
                // When collapsed, the last placed child is hidden and the footer takes its x and
                // y, so the footer replaces that child rather than adding a line.
                if (clampState == 2) {
                    // 收起时 footer 占用最后一个显示的view的位置
                    val lastIvView = getChildAt(lastVisibleIndex)
                    lastIvView.visibility = View.GONE
                    val lastClampView = footerView.layoutParams as LayoutParams
                    val ivViewLp = lastIvView.layoutParams as LayoutParams
                    lastClampView.setPosition(ivViewLp.x, ivViewLp.y)
                }
            }
        }


        var newW = 0
        var newH = 0
        // newW is the main-axis extent and newH the cross-axis one; for vertical layout they are
        // swapped back when calling setMeasuredDimension.
        if (childOrientation == 0) {
            newW = mWidth + (paddingLeft + paddingRight)
            newH = mTotalUsedHeight + (paddingTop + paddingBottom)
        } else {
            newW = mWidth + (paddingTop + paddingBottom)
            newH = mTotalUsedHeight + (paddingLeft + paddingRight)
        }

        if (childOrientation == 0) {
            setMeasuredDimension(
                View.resolveSize(newW, widthMeasureSpec),
                View.resolveSize(newH, heightMeasureSpec)
            )
        } else {
            setMeasuredDimension(
                View.resolveSize(newH, widthMeasureSpec),
                View.resolveSize(newW, heightMeasureSpec)
            )
        }
    }

    override fun setEllipsize(ellipsize: Boolean) {
        // do nothing and override the old implement.
    }

    /**
     * 是否展开/收起
     *
     * @param expand true 展开
     */
    fun setExpanded(expand: Boolean) {
        this.isExpanded = expand
        // 显示隐藏的view
        for (i in (0 until childCount)) {
            val childView = getChildAt(i)
            // This also re-shows the footer and collapsed children; the next onMeasure decides
            // again which to hide.
            if (childView.visibility == View.GONE) {
                childView.visibility = View.VISIBLE
            }
        }
        requestLayout()
    }
}
