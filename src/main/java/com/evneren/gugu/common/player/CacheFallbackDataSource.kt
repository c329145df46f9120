/*
 * Presents a cache-backed source and a plain upstream source as one DataSource. Each open tries
 * the cache first and switches to upstream if that open throws. open records the spec and the
 * active source, and read, getUri and getResponseHeaders then follow whichever source open picked.
 * A failed cache open, or a 416 while reading from the cache, drops the spec's cached data through
 * PlayerCache.removeCachedSpec. The nested factory builds a fresh pair of sources for each wrapper
 * it creates.
 */
package com.evneren.gugu.common.player

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.evneren.lib.core.common.LogUtils

class CacheFallbackDataSource(
    private val cacheDataSource: CacheDataSource,
    private val upstreamDataSource: DataSource
) : DataSource {

    /**
     * Starts on the cache, and every open resets it there, so a fallback to upstream lasts only
     * until the next open.
     */
    private var currentDataSource: DataSource = cacheDataSource

    private var dataSpec: DataSpec? = null

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // Upstream reads pass straight through with no retry.
        if (currentDataSource == upstreamDataSource) {
            return currentDataSource.read(buffer, offset, length)
        }
        // Reads from the cache are tried up to three times; a 416 drops the cached data of the spec.
        var mutTime = 0
        while (true) {
            mutTime++
            try {
                return currentDataSource.read(buffer, offset, length)
            } catch (e: Exception) {
                // Attempts 1 and 2 loop on any exception, and attempt 3 rethrows; errors other
                // than 416 are retried without other action.
                if (mutTime == 3) throw e
                when {
                    e is HttpDataSource.InvalidResponseCodeException && e.responseCode == 416 -> {
                        // If no open has happened yet, dataSpec is null and the 416 is rethrown at
                        // once.
                        PlayerCache.removeCachedSpec(dataSpec ?: throw e)
                    }
                }
            }
        }
    }

    override fun addTransferListener(transferListener: TransferListener) {
        cacheDataSource.addTransferListener(transferListener)
        upstreamDataSource.addTransferListener(transferListener)
    }

    override fun close() {
        // Each close is wrapped on its own, so a failure in the cache close neither skips the
        // upstream close nor reaches the caller.
        runCatching { cacheDataSource.close() }
        runCatching { upstreamDataSource.close() }
    }

    override fun getUri(): Uri? = currentDataSource.uri

    override fun getResponseHeaders(): MutableMap<String, MutableList<String>> = currentDataSource.responseHeaders

    override fun open(dataSpec: DataSpec): Long {
        return try {
            this.dataSpec = dataSpec
            currentDataSource = cacheDataSource
            cacheDataSource.open(dataSpec)
        } catch (e: Exception) {
            // The cached data is dropped before the upstream open, and an exception from upstream
            // open goes to the caller.
            PlayerCache.removeCachedSpec(dataSpec)
            LogUtils.e("open cache ds err", e)
            currentDataSource = upstreamDataSource
            upstreamDataSource.open(dataSpec)
        }
    }

    class CacheFallbackDataSourceFactory(
        private val cacheDataSourceFactory: CacheDataSource.Factory,
        private val upstreamDataSourceFactory: DataSource.Factory
    ) : DataSource.Factory {
        override fun createDataSource(): DataSource {
            val cacheDataSource = cacheDataSourceFactory.createDataSource()
            val upstreamDataSource = upstreamDataSourceFactory.createDataSource()
            return CacheFallbackDataSource(cacheDataSource, upstreamDataSource)
        }

    }
}
