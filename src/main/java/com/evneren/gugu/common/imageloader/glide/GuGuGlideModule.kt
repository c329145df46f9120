/*
 * Configures Glide for the app in the two AppGlideModule steps: applyOptions runs while Glide is
 * being built, then registerComponents. applyOptions sets a 500 MB disk cache in
 * ImageLoader.cacheDir when that directory exists. It also swaps Glide's connectivity monitor for
 * one fed by NetworkMonitor.connectSubject. registerComponents routes GlideUrl fetches through an
 * OkHttp client with ProgressInterceptor and 15 s timeouts, and puts a data-URI loader in front of
 * the String loaders. The monitor subscribes in onStart and disposes in onStop, so Glide's
 * lifecycle controls when connectivity changes reach its listener.
 */
package com.evneren.gugu.common.imageloader.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.manager.ConnectivityMonitor
import com.bumptech.glide.module.AppGlideModule
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.gugu.common.imageloader.glide.okhttp.OkHttpUrlLoader
import com.evneren.gugu.common.imageloader.glide.okhttp.ProgressInterceptor
import com.evneren.lib.core.common.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import app.network.type.NetworkMonitor
import okhttp3.OkHttpClient

class GuGuGlideModule: AppGlideModule() {

    companion object {
        @Suppress("UNUSED_PARAMETER")
        private fun createConnectivityMonitor(context: Context, listener: ConnectivityMonitor.ConnectivityListener): ConnectivityMonitor {
            return object : ConnectivityMonitor{
                private var subscription: Disposable? = null

                override fun onStart() {
                    // Disposing a live subscription first means two onStart calls without an
                    // onStop in between still leave only one subscriber, so events are not
                    // delivered twice.
                    if (subscription?.isDisposed == false) {
                        subscription?.dispose()
                    }
                    // observeOn moves delivery to the main thread; errors are only logged, and
                    // once the stream errors no further values arrive until the next onStart.
                    subscription = NetworkMonitor.connectSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { isConnected ->
                            acceptConnected(listener, isConnected)
                        },
                        { e ->
                            logError(e)
                        }
                    )
                }

                private fun acceptConnected(listener: ConnectivityMonitor.ConnectivityListener, isConnected: Boolean) {
                    listener.onConnectivityChanged(isConnected)
                }

                private fun logError(e: Throwable) {
                    LogUtils.e(e)
                }

                /**
                 * Stops delivery of connectivity changes; a later onStart subscribes again from
                 * scratch.
                 */
                override fun onStop() {
                    if (subscription?.isDisposed == false) {
                        subscription?.dispose()
                    }
                }

                override fun onDestroy() {
                }

            }
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val cacheDir = ImageLoader.cacheDir
        if (null != cacheDir) {
            // 500 * 1024 * 1024 = 524,288,000 bytes. When cacheDir is null this call is skipped
            // and Glide keeps its own default disk cache.
            builder.setDiskCache(
                DiskLruCacheFactory(
                    cacheDir.absolutePath,
                    500L * 1024L * 1024L
                )
            )
        }
        // The lambda's context parameter shadows the applyOptions one; Glide calls this factory
        // whenever it needs a monitor.
        builder.setConnectivityMonitorFactory { context, listener ->
            createConnectivityMonitor(context, listener)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // ProgressInterceptor sees every response fetched through this client.
        val clientBuilder = OkHttpClient
            .Builder()
            .addInterceptor(ProgressInterceptor())
        // OkHttpClient.Builder setters change the builder in place, so these timeouts are included
        // in build() below even though the return value is discarded.
        clientBuilder
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)

        // replace removes Glide's existing GlideUrl-to-InputStream loaders, so network image
        // fetches go through this OkHttp client instead.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.OkHttpUrlLoaderFactory(clientBuilder.build())
        )
        // prepend places the data-URI loader ahead of the existing String loaders, so Glide tries
        // it first for String models.
        registry.prepend<String, ByteBuffer>(String::class.java, ByteBuffer::class.java, DataUriModelLoader.DataUriLoaderFactory())
    }
}
