/*
 * True only for a non-null empty key; a null key gives false.
 */
package com.valtevex.avakuma.message.reply

import app.callback.UnaryFunction

internal object IsEmptyKeyPredicate : UnaryFunction<String?, Boolean> {
    override fun invoke(key: String?): Boolean {
        return key?.isEmpty() == true
    }
}
