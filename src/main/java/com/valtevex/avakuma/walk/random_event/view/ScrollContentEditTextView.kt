/*
 * An EditText that, while a finger drags on it, tells its ancestors not to intercept the touch, so
 * the drag scrolls the field's own text rather than an enclosing scroll container.
 */
package com.valtevex.avakuma.walk.random_event.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import com.valtevex.avakuma.walk.R

class ScrollContentEditTextView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		return when (event?.action) {
			MotionEvent.ACTION_MOVE -> {
				// ViewGroup passes this request up the ancestor chain and clears it when the
				// gesture ends.
				parent?.requestDisallowInterceptTouchEvent(true)
				super.onTouchEvent(event)
			}

			else -> {
				super.onTouchEvent(event)
			}
		}
	}
}
