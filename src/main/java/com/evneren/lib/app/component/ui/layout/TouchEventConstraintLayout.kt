package com.evneren.lib.app.component.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * ConstraintLayout that lets its owner see every touch event passing through it: one listener
 * before the children get it (true consumes the event), one after (true marks it handled), and
 * size changes.
 */
open class TouchEventConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onDispatchTouchEventListener: ((MotionEvent) -> Boolean)? = null
    private var afterDispatchTouchEventListener: ((MotionEvent) -> Boolean)? = null
    private var onSizeChangedListener: ((Int, Int, Int, Int) -> Unit)? = null

    fun setOnDispatchTouchEventListener(listener: ((MotionEvent) -> Boolean)?) {
        onDispatchTouchEventListener = listener
    }

    fun setAfterDispatchTouchEventListener(listener: ((MotionEvent) -> Boolean)?) {
        afterDispatchTouchEventListener = listener
    }

    fun setOnSizeChangedListener(listener: ((Int, Int, Int, Int) -> Unit)?) {
        onSizeChangedListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (onDispatchTouchEventListener?.invoke(ev) == true) {
            return true
        }
        val handled = super.dispatchTouchEvent(ev)
        return afterDispatchTouchEventListener?.invoke(ev) == true || handled
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChangedListener?.invoke(w, h, oldw, oldh)
    }
}
