/*
 * Inflates the random-event content layout into a BottomInsetAndScrollBottomLayout, shows the
 * vcTitle attribute as the tip text, and lets an expand icon hide or show the content EditText.
 * Each toggle animates the icon and then reports the field's new visibility to
 * onExpandClickListener.
 */
package com.valtevex.avakuma.walk.random_event.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.valtevex.avakuma.walk.R

class VideoEventContentView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : BottomInsetAndScrollBottomLayout(context, attrs, defStyleAttr) {

	private val contentEditText: EditText

	var onExpandClickListener: ((Boolean) -> Unit)? = null

	init {
		inflate(context, R.layout.layout_random_event_content, this)

		val array = context.obtainStyledAttributes(
			attrs, R.styleable.VideoEventContentView, defStyleAttr, 0
		)
		val title = array.getString(R.styleable.VideoEventContentView_vcTitle)
		array.recycle()

		val contentText = findViewById<TextView>(R.id.tv_content_tip)
		contentText.text = title

		contentEditText = findViewById(R.id.et_content1)

		findViewById<View>(R.id.iv_expand).setOnClickListener(::toggleExpand)
	}

	private fun toggleExpand(it: View) {
		if (contentEditText.isVisible) {
			// The start angle is set before animating, so a tap mid-animation still plays the full
			// turn; hiding ends at 180 degrees, showing at 0.
			it.rotation = 0f
			it.animate().rotation(180f).setDuration(200).start()
			contentEditText.visibility = View.GONE
		} else {
			it.rotation = 180f
			it.animate().rotation(0f).setDuration(200).start()
			contentEditText.visibility = View.VISIBLE
		}
		// Receives true after the field is shown and false after it is hidden.
		onExpandClickListener?.invoke(contentEditText.isVisible)
	}

	fun getContentText(): String? {
		// Returns the text even while the field is hidden.
		return contentEditText.text?.toString()
	}
}
