/*
 * Builds HTTP sources for the player, each with the PlayerCache user agent, the optional
 * CacheControl passed as callFactory, and the base factory's default request properties.
 */
package com.evneren.gugu.common.player

import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener

class OkHttpDataSourceFactory(private val transferListener: TransferListener? = null,
                              private val callFactory: okhttp3.CacheControl? = null,
) : HttpDataSource.BaseFactory() {
    override fun createDataSourceInternal(defaultRequestProperties: HttpDataSource.RequestProperties): HttpDataSource {
        val ds = OkHttpDataSource(PlayerCache.userAgent, callFactory = callFactory, defaultRequestProperties = defaultRequestProperties)
        // The listener is attached only when one was given.
        transferListener?.let { ds.addTransferListener(it) }
        return ds
    }
}
