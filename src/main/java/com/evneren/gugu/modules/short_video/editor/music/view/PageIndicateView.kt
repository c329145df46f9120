/*
 * Draws a horizontal row of dot views marking the current page out of a total, with the current
 * dot shown as selected. updatePageIndicate rebuilds every dot when the total changes and
 * otherwise only moves the selection. mTotal and mCurrentIndex remember the last call, so an
 * identical call is skipped. A total of 0 or 1 is ignored entirely, which leaves whatever dots
 * were already shown.
 */
package com.evneren.gugu.modules.short_video.editor.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.sydelia.video.editor.R

class PageIndicateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        init(context)
    }

    private fun init(context: Context) {
        setVerticalGravity(Gravity.CENTER_VERTICAL)
    }

    private var mTotal = 0

    private var mCurrentIndex = 0


    fun updatePageIndicate(total: Int, current: Int) {
        if (total <= 1) {
            return
        }
        if (mTotal == total && current == mCurrentIndex) {
            return
        }

        // For example, going from 3 pages to 5 removes the 3 dots and adds 5 new ones, while
        // moving from page 1 to page 2 of 5 only flips selected states.
        if (mTotal != total) {

            removeAllViews()
            createIndexPoints(total, current)

            mTotal = total
        } else {
            updateCosumePoint(total, current)
        }

        mCurrentIndex = current
    }

    /**
     * Each dot gets a fixed size and a right margin from dimension resources. If current lies
     * outside 0 until total, no dot ends up selected.
     */
    private fun createIndexPoints(total: Int, current: Int) {
        if (total > 0) {
            kotlin.repeat(total) {
                val view: View = View(getContext())
                view.background = context.resources.getDrawable(R.drawable.short_video_bg_circle_point)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.rightMargin = context.resources.getDimensionPixelSize(R.dimen.cm_px_16)
                lp.width = context.resources.getDimensionPixelSize(R.dimen.cm_px_14)
                lp.height = context.resources.getDimensionPixelSize(R.dimen.cm_px_14)
                addView(view, lp)
                if (it == current) {
                    view.isSelected = true
                } else {
                    view.isSelected = false
                }
            }
        }
    }

    private fun updateCosumePoint(total: Int, current: Int) {
        if (total > 0) {
            kotlin.repeat(total) {
                // getChildAt returns null past the last child, so if there are fewer dots than
                // total, the extra indices are skipped instead of crashing.
                val view: View? = getChildAt(it)
                view?.apply {
                    if (it == current) {
                        isSelected = true
                    } else {
                        isSelected = false
                    }
                }
            }
        }
    }
}
