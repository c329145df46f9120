/*
 * A file-private consumer of CharSequence that ignores its input.
 */
package com.valtevex.avacut.square.post.detail

import app.callback.UnaryFunction

private object NoOpCharSequenceConsumer : UnaryFunction<CharSequence, Unit> {
    override fun invoke(it: CharSequence) {
    }

}
