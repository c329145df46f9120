/*
 * A PAGView that records whether it is attached to a window and runs an optional callback on each
 * attach.
 */
package com.evneren.lib.app.component.ui.views

import android.content.Context
import android.util.AttributeSet

import org.libpag.PAGView

class PagViewWrap @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PAGView(context, attrs, defStyleAttr) {

    /**
     * True from attach until the next detach; false before the first attach.
     */
    var attachToWindow = false

    var onAttachWindowListener: (() -> Unit)? = null


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToWindow = true
        // Runs after the flag is set, so the callback sees attachToWindow as true.
        onAttachWindowListener?.invoke()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }
}
