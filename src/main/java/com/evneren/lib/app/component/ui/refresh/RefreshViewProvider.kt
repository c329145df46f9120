/*
 * Declares a factory for the header, footer, no-more and load-more views; the companion is itself
 * such a factory and forwards each call to the one provider registered through setProvider. Until
 * setProvider has run, every create call on the companion throws IllegalArgumentException.
 */
package com.evneren.lib.app.component.ui.refresh

import android.content.Context

interface RefreshViewProvider {

    fun createHeaderView(context: Context): BaseRefreshView

    fun createFooterView(context: Context): BaseRefreshView

    fun createNoMoreView(context: Context): BaseNoMoreView

    fun createLoadMoreView(context: Context): BaseLoadMoreView


    companion object RefreshViewProviderHolder : RefreshViewProvider {

        override fun createHeaderView(context: Context): BaseRefreshView {
            return getProvider().createHeaderView(context)
        }

        override fun createFooterView(context: Context): BaseRefreshView {
            return getProvider().createFooterView(context)
        }

        override fun createNoMoreView(context: Context): BaseNoMoreView {
            return getProvider().createNoMoreView(context)
        }

        override fun createLoadMoreView(context: Context): BaseLoadMoreView {
            return getProvider().createLoadMoreView(context)
        }

        private var provider: RefreshViewProvider? = null

        fun getProvider(): RefreshViewProvider {
            // Read on every create call, so a later setProvider takes effect for views created
            // afterwards.
            return provider ?: throw IllegalArgumentException("You should config refresh setting provider first")
        }

        fun setProvider(provider: RefreshViewProvider) {
            // Rejects only the instance already registered (compared with equals); a different
            // provider replaces the current one.
            if (RefreshViewProviderHolder.provider == provider) {
                throw IllegalArgumentException("Can't reset refresh setting provider again")
            }
            RefreshViewProviderHolder.provider = provider
        }
    }
}
