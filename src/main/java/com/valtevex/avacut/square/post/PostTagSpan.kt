/*
 * Clickable span that holds a PostTag. It draws in the link color without the default underline,
 * and it ignores taps once its weakly held listener is collected.
 */
package com.valtevex.avacut.square.post

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import java.lang.ref.WeakReference

class PostTagSpan(
    val tag: PostTag,
    onClickListener: (View, ClickableSpan) -> Unit
) : ClickableSpan() {

    private val listenerRef = WeakReference(onClickListener)

    override fun onClick(widget: View) {
        listenerRef.get()?.invoke(widget, this)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
    }
}
