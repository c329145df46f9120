/*
 * Pads the bottom of a ConstraintLayout by the system window bottom inset minus an offset read
 * from the bclBottom attribute, never going below zero. The insets listener is installed only
 * while fitsSystemWindows is true, and that choice is made again whenever the flag is set. Each
 * insets pass goes through setWindowInsets, which keeps the last insets, so a pass with unchanged
 * insets causes no new padding or layout. On attach, an insets pass is requested if none has
 * arrived yet.
 */
package com.valtevex.avacut.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.valtevex.avacut.common.R
import kotlin.ranges.coerceAtLeast

class BottomInsetConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var lastInsets: WindowInsetsCompat? = null

    private var applyInsetsListener: androidx.core.view.OnApplyWindowInsetsListener? = null

    private var bottomInset = 0

    init {
        setupForInsets()
        val a = context.obtainStyledAttributes(attrs, R.styleable.BottomInsetConstraintLayout, defStyleAttr, 0)
        bottomInset = a.getDimensionPixelOffset(R.styleable.BottomInsetConstraintLayout_bclBottom, 0)
        a.recycle()
    }

    private fun setWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        if (lastInsets != insets) {
            lastInsets = insets
            // Example: a bottom inset of 120 with bclBottom 48 gives padding 72. An inset of 0
            // gives -48, which is clamped to 0. Left, top and right padding are kept as they are.
            setPadding(paddingLeft, paddingTop, paddingRight, (insets.systemWindowInsetBottom - bottomInset).coerceAtLeast(0))
            requestLayout()
        }
        // Returned unchanged, so the insets are not consumed here.
        return insets
    }

    private fun setupForInsets() {
        // The listener is installed only while the view fits system windows. Otherwise any
        // listener is cleared.
        if (ViewCompat.getFitsSystemWindows(this)) {
            if (applyInsetsListener == null) {
                applyInsetsListener = androidx.core.view.OnApplyWindowInsetsListener { _, insets -> setWindowInsets(insets) }
            }
            ViewCompat.setOnApplyWindowInsetsListener(this, applyInsetsListener)
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (lastInsets == null && ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this)
        }
    }

    override fun setFitsSystemWindows(fitsSystemWindows: Boolean) {
        super.setFitsSystemWindows(fitsSystemWindows)
        setupForInsets()
    }
}
