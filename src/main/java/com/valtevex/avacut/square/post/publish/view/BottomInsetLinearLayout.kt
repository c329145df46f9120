/*
 * A LinearLayout that, while fitsSystemWindows is on, takes the bottom system-window inset and
 * applies it as its own bottom padding, keeping the current left, top and right padding.
 * setupForInsets installs or removes the insets listener at construction and again whenever
 * fitsSystemWindows is changed. The listener hands each dispatch to setWindowInsets, which caches
 * the last insets. On attach, insets are requested only if none have been received yet.
 */
package com.valtevex.avacut.square.post.publish.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class BottomInsetLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mApplyWindowInsetsListener: androidx.core.view.OnApplyWindowInsetsListener? = null
    private var mLastInsets: WindowInsetsCompat? = null

    init {
        setupForInsets()
    }

    private fun objectEquals(a: Any?, b: Any?): Boolean {
        return a == b
    }

    // Applies the bottom inset as bottom padding whenever the insets change
    private fun setWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // Equal insets are skipped, so a repeated dispatch does not reset the padding or trigger
        // another layout pass.
        if (objectEquals(mLastInsets, insets).not()) {
            mLastInsets = insets
            setPadding(paddingLeft, paddingTop, paddingRight, insets.systemWindowInsetBottom)
            requestLayout()
        }
        return insets
    }

    private fun setupForInsets() {
        if (ViewCompat.getFitsSystemWindows(this)) {
            if (mApplyWindowInsetsListener == null) {
                mApplyWindowInsetsListener = androidx.core.view.OnApplyWindowInsetsListener { _, insets ->
                    setWindowInsets(insets)
                }
            }
            ViewCompat.setOnApplyWindowInsetsListener(this, mApplyWindowInsetsListener)
        } else {
            // With fitsSystemWindows off, the listener is removed, but the cached insets and the
            // bottom padding already applied are left as they are.
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mLastInsets == null && ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.requestApplyInsets(this)
        }
    }

    override fun setFitsSystemWindows(fitSystemWindows: Boolean) {
        super.setFitsSystemWindows(fitSystemWindows)
        setupForInsets()
    }
}
