/*
 * Sets a LinearLayout's bottom padding to the full system window bottom inset, with no offset.
 * Whether the insets listener is installed depends on attachment, not on fitsSystemWindows.
 * Construction runs the setup while detached, which clears the listener. onAttachedToWindow then
 * installs it and afterwards requests an insets pass. Insets equal to the last ones kept are
 * skipped.
 */
package com.valtevex.avacut.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class BottomInsetLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mLastInsets: WindowInsetsCompat? = null

    private var mApplyWindowInsetsListener: androidx.core.view.OnApplyWindowInsetsListener? = null

    private fun setWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        if (mLastInsets != insets) {
            mLastInsets = insets
            setPadding(paddingLeft, paddingTop, paddingRight, insets.systemWindowInsetBottom)
            requestLayout()
        }
        return insets
    }

    private fun setupForInsets() {
        // When not attached, the listener is removed; it is installed again on attach or when
        // fitsSystemWindows is set while attached.
        if (ViewCompat.isAttachedToWindow(this)) {
            if (mApplyWindowInsetsListener == null) {
                mApplyWindowInsetsListener = androidx.core.view.OnApplyWindowInsetsListener { _, insets -> setWindowInsets(insets) }
            }
            ViewCompat.setOnApplyWindowInsetsListener(this, mApplyWindowInsetsListener)
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Must run before requestApplyInsets below, or the requested pass would reach the view
        // with no listener to pad it.
        setupForInsets()
        if (mLastInsets == null && ViewCompat.isAttachedToWindow(this)) {
            ViewCompat.requestApplyInsets(this)
        }
    }

    override fun setFitsSystemWindows(fitsSystemWindows: Boolean) {
        super.setFitsSystemWindows(fitsSystemWindows)
        // Only checks attachment again; the flag's value is not consulted.
        setupForInsets()
    }

    init {
        setupForInsets()
    }
}
