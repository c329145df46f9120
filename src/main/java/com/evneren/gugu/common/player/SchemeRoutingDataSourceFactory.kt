/*
 * Creates one SchemeRoutingDataSource per call, with a fresh source from each factory.
 */
package com.evneren.gugu.common.player

import com.google.android.exoplayer2.upstream.DataSource

class SchemeRoutingDataSourceFactory(
    private val baseDataSourceFactory: DataSource.Factory,
    private val httpDataSourceFactory: DataSource.Factory
) : DataSource.Factory {

    override fun createDataSource(): DataSource {
        val httpDataSource = baseDataSourceFactory.createDataSource()
        val cacheDataSource = httpDataSourceFactory.createDataSource()
        // The first factory's source becomes the router's httpDataSource, and the second factory's
        // source becomes its m3u8DataSource.
        return SchemeRoutingDataSource(httpDataSource, cacheDataSource)
    }
}
