package com.valtevex.avakuma.message.reply

/**
 * The empty key marks the first page for both IsEmptyKeyPredicate and the page loader.
 */
internal object EmptyKeySupplier : () -> String? {
    override fun invoke(): String {
        return ""
    }
}
