/*
 * Forwards getUserId to the last provider passed to setProxy, returning null until one is set.
 */
package com.valtevex.avacut.relation

object RelationSupportHolder: RelationIdProvider {
    private var proxy: RelationIdProvider? = null
    fun setProxy(proxyT: RelationIdProvider) {
        proxy = proxyT
    }
    override fun getUserId(): String? {
        return proxy?.getUserId()
    }
}
