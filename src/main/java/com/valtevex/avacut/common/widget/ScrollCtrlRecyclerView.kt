/*
 * A RecyclerView whose touch scrolling is switched on and off by canUserTouchScroll, which starts
 * off.
 */
package com.valtevex.avacut.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ScrollCtrlRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    var canUserTouchScroll = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // When the flag is false, super is never called, so touches are neither intercepted nor
        // handled; scrolls started from code don't pass through here.
        return canUserTouchScroll && super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return canUserTouchScroll && super.onTouchEvent(e)
    }
}
