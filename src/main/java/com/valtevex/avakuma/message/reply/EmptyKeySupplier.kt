/*
 * Supplies the empty-string page key, which the reply loader treats as its first page.
 */
package com.valtevex.avakuma.message.reply

import app.callback.VoidCallback

internal object EmptyKeySupplier : VoidCallback<String?> {
    override fun invoke(): String {
        return ""
    }
}
