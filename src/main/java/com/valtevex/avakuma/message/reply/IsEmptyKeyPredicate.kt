package com.valtevex.avakuma.message.reply

internal object IsEmptyKeyPredicate : (String?) -> Boolean {
    override fun invoke(key: String?): Boolean {
        // Only "" counts as the first key: null gives false, as does "abc".
        return key?.isEmpty() == true
    }
}
