package com.evneren.gugu.common.player

import android.content.Context
import android.net.Uri
import app.util.AppContext
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import okhttp3.OkHttpClient
import java.io.File

object PlayerCache {

    private var maxCacheSize = 100L * 1024 * 1024

    @JvmStatic
    val userAgent: String = Util.getUserAgent(AppContext.getApplication(), "Avacut")

    private val httpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HlsKeyInterceptor())
            .build()
    }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = httpClient

    /**
     * Built once, on first use. The dir and size set after that do not change it. Without a dir it
     * uses "exo" under the external cache, or the internal cache if there is none.
     */
    private val cache by lazy {
        val path =
            cacheDir ?: File(context.externalCacheDir ?: context.cacheDir, "exo")
        SimpleCache(path, LeastRecentlyUsedCacheEvictor(maxCacheSize), ExoDatabaseProvider(context))
    }

    private var cacheDir: File? = null

    /**
     * Keys on the URI path alone, so query strings such as video_hls_key or _ts map to one entry.
     * A spec with neither key nor path gets "".
     */
    private val cacheKeyFactory = CacheKeyFactory { spec ->
        spec.key ?: spec.uri.path ?: ""
    }

    private val context: Context by lazy { AppContext.getApplication() }

    @JvmStatic
    fun createMediaSource(
        mediaUri: Uri,
        hlsKey: String?
    ): MediaSource {
        val app = AppContext.getApplication()
        val dataSourceFactory = DefaultDataSourceFactory(
            app,
            DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        )
        val mediaItem = MediaItem.Builder()
            .setUri(mediaUri)
            .apply {
                // Uses the same path key that removeCachedUri removes by.
                mediaUri.path?.let { path ->
                    setCustomCacheKey(path)
                }
            }
            .build()
        return when (Util.inferContentType(mediaUri)) {
            C.TYPE_DASH -> {
                val factory = DefaultDashChunkSource.Factory(dataSourceFactory)
                DashMediaSource.Factory(factory, dataSourceFactory)
                    .createMediaSource(mediaItem)
            }
            C.TYPE_SS -> {
                val factory = DefaultSsChunkSource.Factory(dataSourceFactory)
                SsMediaSource.Factory(factory, dataSourceFactory)
                    .createMediaSource(mediaItem)
            }
            C.TYPE_HLS -> {
                // Keyed HLS uses the OkHttp client, whose HlsKeyInterceptor reads video_hls_key
                // from the URL and removes it again.
                if(!hlsKey.isNullOrEmpty()) {
                    val newUri = mediaUri.buildUpon()
                        .appendQueryParameter("video_hls_key", hlsKey)
                    val newDataSourceFactory = OkHttpDataSourceFactory()
                        .run { wrapWithCache(this) }
                        .run { SchemeRoutingDataSourceFactory(this, this) }
                    val newMediaSourceFactory = HlsMediaSource
                        .Factory(newDataSourceFactory)
                        .setAllowChunklessPreparation(true)
                    newMediaSourceFactory.createMediaSource(
                        mediaItem.buildUpon()
                            .setUri(newUri.build())
                            .build())
                } else {
                    val factory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                        .run { wrapWithCache(this) }
                    HlsMediaSource.Factory(factory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(mediaItem)
                }
            }
            else -> {
                val factory = DefaultDataSourceFactory(
                    AppContext.getApplication(),
                    DefaultHttpDataSource.Factory().setUserAgent(userAgent).run { wrapWithCache(this) }
                )
                ProgressiveMediaSource.Factory(factory)
                    .createMediaSource(mediaItem)
            }
        }
    }

    private fun wrapWithCache(factory: DataSource.Factory): DataSource.Factory {
        // A size of zero or less turns caching off. It is read on every call, so it can be changed
        // at any time.
        if(maxCacheSize <= 0) {
            return factory
        }
        val cacheFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setCacheKeyFactory(cacheKeyFactory)
            .setUpstreamDataSourceFactory(factory)
        return CacheFallbackDataSource.CacheFallbackDataSourceFactory(cacheFactory, factory)
    }

    fun setCacheDir(dir: File?) {
        cacheDir = dir
    }

    /**
     * The lazy cache only sees a value set before its first use.
     */
    fun setMaxCacheSize(size: Long) {
        maxCacheSize = size
    }

    /**
     * Touching cache builds it if it does not exist yet. URIs without a path are ignored.
     */
    fun removeCachedUri(uri: Uri) {
        val cache = cache
        val path = uri.path ?: return
        cache.removeResource(path)
    }

    fun removeCachedSpec(dataSpec: DataSpec) {
        val cache = cache
        // Uses the same key factory as CacheDataSource so the removed key matches the stored one.
        val cacheKey = cacheKeyFactory.buildCacheKey(dataSpec)
        cache.removeResource(cacheKey)
    }
}
