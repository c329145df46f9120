/*
 * Picks a concrete source on each open from the URI: data URIs, paths ending in .m3u8, http or
 * https, and then anything else through a DefaultDataSource backed by httpDataSource. The chosen
 * source is kept in currentDataSource so that read, getUri, getResponseHeaders and close all reach
 * it. Before the first open and after close, these calls return 0, Uri.EMPTY or an empty map.
 */
package com.evneren.gugu.common.player

import android.net.Uri
import android.text.TextUtils
import app.util.AppContext
import com.google.android.exoplayer2.upstream.DataSchemeDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.evneren.lib.core.common.LogUtils

class SchemeRoutingDataSource(
    private val httpDataSource: DataSource,
    private val m3u8DataSource: DataSource
) : DataSource {

    companion object

    private var currentDataSource: DataSource? = null


    override fun addTransferListener(transferListener: TransferListener) {
        // Given to both fixed sources, as the player adds it before any open; the per-open sources
        // read local data or go through httpDataSource.
        httpDataSource.addTransferListener(transferListener)
        m3u8DataSource.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val scheme: String? = dataSpec.uri.scheme
        val path: String? = dataSpec.uri.path
        val dataSource = when {
            DataSchemeDataSource.SCHEME_DATA == scheme -> DataSchemeDataSource()
            !TextUtils.isEmpty(path) && path?.endsWith(".m3u8") == true -> m3u8DataSource
            "http" == scheme || "https" == scheme -> httpDataSource
            else -> DefaultDataSource(AppContext.application, httpDataSource)
        }
        // Set before open, so a source whose open throws is still the one close releases.
        currentDataSource = dataSource
        return dataSource.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // 0 when nothing is open, meaning before any open or after close.
        return currentDataSource?.read(buffer, offset, length) ?: 0
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return currentDataSource?.responseHeaders ?: emptyMap()
    }

    override fun getUri(): Uri? {
        return if (currentDataSource == null) Uri.EMPTY else currentDataSource!!.uri
    }

    /**
     * Close errors are logged rather than thrown, and the finally clears the source, so later
     * reads return 0 until the next open.
     */
    override fun close() {
        currentDataSource?.run {
            try {
                kotlin.runCatching { close() }
                    .onFailure { e -> LogUtils.e(e) }
            } finally {
                currentDataSource = null
            }
        }
    }
}
