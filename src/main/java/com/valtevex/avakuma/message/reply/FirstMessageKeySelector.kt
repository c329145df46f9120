/*
 * Picks the next page key from a loaded page: the id of its first message, or null when the
 * incoming key is null or the page is null or empty.
 */
package com.valtevex.avakuma.message.reply

import app.callback.BinaryFunction

import app.message.NormalMessageInfo

internal object FirstMessageKeySelector : BinaryFunction<String?, List<NormalMessageInfo>?, String?> {
    override fun invoke(
        key: String?,
        list: List<NormalMessageInfo>?): String? {
        return if (key == null || list.isNullOrEmpty()) {
            null
        } else {
            list.first().messageId
        }
    }
}
