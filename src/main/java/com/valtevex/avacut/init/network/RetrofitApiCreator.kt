/*
 * Bridges app.api's factory interface to service.ServiceLocator, resolving each API class through
 * the installed provider.
 */
package com.valtevex.avacut.init.network

import app.api.ServiceLocator as ApiFactory
import service.ServiceLocator

class RetrofitApiCreator : ApiFactory {
    override fun <T> resolve(apiClass: Class<T>): T {
        return ServiceLocator.getProvider().provide(apiClass)
    }
}
