package com.valtevex.avacut.account.login

import app.api.ApiProvider
import app.user.UserApi

/**
 * Supplies the UserApi instance as a function, so it can back a lazy delegate.
 */
internal object RepositoryLoader : () -> UserApi {
    override fun invoke(): UserApi = ApiProvider.getApi(UserApi::class.java)
}
