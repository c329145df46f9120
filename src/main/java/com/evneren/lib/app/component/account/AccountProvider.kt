/*
 * Declares the account operations the app needs and, through its companion, a static facade that
 * forwards every call to one provider. The provider comes from a factory set by registerFactory
 * and is built lazily on the first forwarded call, then cached for the life of the process.
 * Calling any facade method before a factory is registered throws from inside the lazy block.
 */
package com.evneren.lib.app.component.account

import app.permission.ContextProxy
import com.evneren.lib.app.base.LoadingLifecycleProvider
import io.reactivex.Observable
import com.valtevex.avacut.account.login.LoginResult

interface AccountProvider {

    fun getUserId(): String?

    fun getUserName(): String?

    fun logout()

    fun isLoggedIn(): Boolean

    fun login(
        contextProxy: ContextProxy,
        loadingAndLifecycleProvider: LoadingLifecycleProvider<*>,
        quiet: Boolean
    ): Observable<Unit>

    fun getToken(): String

    fun prepare(contextProxy: ContextProxy, quiet: Boolean)

    fun performRequest(protocol : PolicyType) : Observable<String>

    fun isBound(): Boolean

    fun handleResult(contextProxy: ContextProxy, result: Int, quiet: Boolean)

    companion object AccountState : AccountProvider {

        private var factory: (() -> AccountProvider)? = null

        // The factory is consumed on first use and cannot create a second provider
        val provider: AccountProvider by lazy {
            // Because lazy does not cache a thrown exception, a failed first access can be retried
            // after registerFactory is called.
            val f = factory
            var provider: AccountProvider? = null
            if (f != null) {
                provider = f()
                if (provider != null) {
                    factory = null
                    return@lazy provider
                }
            }
            throw IllegalArgumentException("You cannot init account provider again")
        }

        override fun getUserId() = provider.getUserId()

        override fun getUserName(): String? = provider.getUserName()

        override fun logout() = provider.logout()

        override fun isLoggedIn() = provider.isLoggedIn()

        override fun login(
            contextProxy: ContextProxy,
            loadingAndLifecycleProvider: LoadingLifecycleProvider<*>,
            quiet: Boolean
        ): Observable<Unit> = provider.login(contextProxy, loadingAndLifecycleProvider, quiet)

        override fun getToken() = provider.getToken()

        override fun prepare(contextProxy: ContextProxy, quiet: Boolean) {
            provider.prepare(contextProxy, quiet)
        }

        override fun performRequest(protocol: PolicyType): Observable<String> {
            return provider.performRequest(protocol)
        }

        override fun isBound() = provider.isBound()

        override fun handleResult(contextProxy: ContextProxy, result: Int, quiet: Boolean) {
            provider.handleResult(contextProxy, result, quiet)
        }

        // Replaces any earlier factory, but only the factory present at first access is ever used;
        // after that the provider is cached and later registrations have no effect.
        fun registerFactory(factory: () -> AccountProvider) {
            this.factory = factory
        }
    }

}
