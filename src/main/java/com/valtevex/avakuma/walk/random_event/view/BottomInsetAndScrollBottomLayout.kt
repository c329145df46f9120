/*
 * Pads its own bottom by the system window inset while its first EditText child has focus, then
 * scrolls the nearest ScrollView ancestor down and refocuses that field. Insets arrive only
 * through a listener installed while fitsSystemWindows is set. lastInsets skips repeated insets,
 * and losing focus clears both padding and lastInsets so the next insets apply again.
 * suppressFocusChange silences the focus listener while the posted scroll moves focus.
 */
package com.valtevex.avakuma.walk.random_event.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import com.valtevex.avakuma.walk.R

open class BottomInsetAndScrollBottomLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
	private var suppressFocusChange = false
	private var lastInsets: WindowInsetsCompat? = null

	private var insetsListener: androidx.core.view.OnApplyWindowInsetsListener? = null

	/**
	 * Subtracted from the bottom inset; read from the blBottom attribute, default 0.
	 */
	private var bottomExtra: Int

	init {
		setupForInsets()
		val array = context.obtainStyledAttributes(
			attrs, R.styleable.BottomInsetAndScrollBottomLayout, defStyleAttr, 0
		)
		bottomExtra =
			array.getDimensionPixelOffset(R.styleable.BottomInsetAndScrollBottomLayout_blBottom, 0)
		array.recycle()
	}

	private fun findScrollView(): ScrollView? {
		var parent = this.parent
		while (parent != null) {
			if (parent is ScrollView) return parent
			parent = parent.parent
		}
		return null
	}

	private fun hasEditTextFocus(): Boolean {
		// Only direct children are searched, and only the first EditText counts.
		val et = children.find { it is EditText }
		return et != null && et.hasFocus()
	}

	private fun applyInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
		if (lastInsets != insets) {
			if (hasEditTextFocus()) {
				lastInsets = insets
				// Example: inset 900 and bottomExtra 120 give 780 px of padding; inset 80 gives
				// -40, floored to 0.
				val bottom = insets.systemWindowInsetBottom - bottomExtra
				setPadding(paddingLeft, paddingTop, paddingRight, bottom.coerceAtLeast(0))
				requestLayout()
				// Scroll to the bottom and keep the focus on the EditText without resetting the padding
				post {
					suppressFocusChange = true
					findScrollView()?.fullScroll(ScrollView.FOCUS_DOWN)
					val et = children.find { it is EditText } as? EditText
					et?.requestFocus()
					suppressFocusChange = false
				}
			}
		}
		return insets
	}

	private fun setupForInsets() {
		if (ViewCompat.getFitsSystemWindows(this)) {
			if (insetsListener == null) {
				insetsListener = androidx.core.view.OnApplyWindowInsetsListener { _, insets ->
					applyInsets(insets)
				}
			}
			ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener)
		} else {
			ViewCompat.setOnApplyWindowInsetsListener(this, null)
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Replaces any focus listener already set on the EditText.
		children.find { it is EditText }?.setOnFocusChangeListener { _, hasFocus ->
			if (!suppressFocusChange) {
				if (!hasFocus) {
					setPadding(paddingLeft, paddingTop, paddingRight, 0)
					lastInsets = null
				}
			}
		}
		// Asks for a fresh insets pass when none has been applied yet.
		if (lastInsets == null && ViewCompat.getFitsSystemWindows(this)) {
			ViewCompat.requestApplyInsets(this)
		}
	}

	fun setBottomExtra(extra: Int) {
		// Takes effect only when insets that differ from lastInsets next arrive.
		bottomExtra = extra
	}

	override fun setFitsSystemWindows(fitSystemWindows: Boolean) {
		super.setFitsSystemWindows(fitSystemWindows)
		// Installs or removes the insets listener to match the new flag.
		setupForInsets()
	}
}
