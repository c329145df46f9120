package com.valtevex.avacut.init.network

import app.api.ApiFactory
import service.ServiceLocator

class RetrofitApiCreator : ApiFactory {
    /**
     * Resolves through the provider set by ServiceLocator.install, so install must run first, as
     * setupRetrofit does.
     */
    override fun resolve(apiClass: Class<*>): Any {
        return ServiceLocator.getProvider().provide(apiClass)
    }
}
