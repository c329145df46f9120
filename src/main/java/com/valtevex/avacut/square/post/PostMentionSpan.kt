/*
 * Marks a mention as clickable and keeps its PostMentionUser. Taps reach the listener only while
 * it is still reachable, because it is held weakly.
 */
package com.valtevex.avacut.square.post

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import java.lang.ref.WeakReference

class PostMentionSpan(
    val mentionUser: PostMentionUser,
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
