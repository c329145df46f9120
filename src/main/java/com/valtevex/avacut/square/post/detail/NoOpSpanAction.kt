/*
 * A span click handler that does nothing, used as the span action when a comment is formatted for
 * copying.
 */
package com.valtevex.avacut.square.post.detail

import android.text.style.ClickableSpan
import android.view.View
import app.callback.BinaryFunction

internal object NoOpSpanAction : BinaryFunction<View, ClickableSpan, Unit> {
    override fun invoke(
        view: View,
        span: ClickableSpan
    ) {

    }

}
